/*
 * Holds a forum's full record read from JSON: place, coordinates, grade, vote limit, its parlors
 * and its reports, with unknown keys ignored. The setters fill the parlor and report lists during
 * deserialization, and every lookup method scans those lists, so they must be set before any
 * lookup. Reports are tied to a parlor through their parlor id and a calendar day, and to a
 * reporter through Report.containsReporter. Parlor dates are kept as strings and parsed here in
 * dd.MM.yyyy form.
 */
package com.it.forum.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumDetails implements Serializable {
    @JsonProperty("ID")
    public int id;

    @JsonProperty("TITLE")
    public String title;

    @JsonProperty("PLACE")
    public String place;

    @JsonProperty("LATITUDE")
    public double latitude;

    @JsonProperty("LONGITUDE")
    public double longitude;

    @JsonProperty("GRADE")
    public int grade;

    public ArrayList<Parlor> parlors;

    private ArrayList<Report> mReports;

    @JsonProperty("PARLORS")
    public void setParlors(ArrayList<Parlor> parlors) {
        this.parlors = parlors;
    }

    @JsonProperty("REPORTS")
    public void setReports(ArrayList<Report> reports) {
        this.mReports = reports;
    }

    public ArrayList<Report> getReports(){
        return mReports;
    }

    public ArrayList<Parlor> getParlors() {
        return this.parlors;
    }

    private int mMaxVotes;

    /**
     * MAXVOTES may be absent, in which case mMaxVotes keeps its default of 0.
     */
    @JsonProperty(required = false, value = "MAXVOTES")
    public void setMaxVotes(int maxVotes) {
        this.mMaxVotes = maxVotes;
    }

    public int getMaxVotes(){
        return mMaxVotes;
    }

    /**
     * Linear scan that returns the first parlor whose id matches, or null when none does.
     */
    public Parlor getParlorById(int parlorId){
        for (Parlor parlor : parlors) {
            if (parlor.getId() == parlorId) {
                return parlor;
            }
        }

        return null;
    }

    /**
     * Treats id as a position in the parlor list and parses each of that parlor's date strings; a
     * string that fails to parse is logged and skipped, so ["01.03.2018", "x"] yields one Date.
     */
    public ArrayList<Date> getDatesForParlor(int id) {
        ArrayList<Date> dates = new ArrayList<>();

        Parlor parlor = parlors.get(id);
        if (parlor != null) {
            for (String date : parlor.dates) {
                SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
                try {
                    dates.add(f.parse(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return dates;
    }

    /**
     * Same first-match scan as getParlorById, over the reports, returning null when no id matches.
     */
    public Report getReportById(int reportId){
        for (Report r : mReports) {
            if (r.getId() == reportId) {
                return r;
            }
        }
        return null;
    }

    /**
     * Takes the parlor at list position parlorId, then keeps each report whose parlor id equals
     * that parlor's id and whose start falls on the same calendar day as date, in report-list
     * order.
     */
    public ArrayList<Report> getReports(int parlorId, Date date) {
        ArrayList<Report> result = new ArrayList<>();

        Parlor p = parlors.get(parlorId);

        for (Report r : mReports) {
            if (r.getParlorId() == p.getId() && compareDates(date, r.getTimeStart())){
                result.add(r);
            }
        }

        return result;
    }

    /**
     * Collects every report whose reporter list holds the given reporter id, keeping report-list
     * order.
     */
    public ArrayList<Report> getReports(int reporterId){
        ArrayList<Report> result = new ArrayList<>();
        for (Report r : mReports) {
            if (r.containsReporter(reporterId)){
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Compares only day of month, month and year in the default time zone, so 10:00 and 18:30 on
     * the same day count as equal.
     */
    private boolean compareDates(Date d1, Date d2){
        return d1.getDate() == d2.getDate()
                && d1.getMonth() == d2.getMonth()
                && d1.getYear() == d2.getYear();
    }


}
