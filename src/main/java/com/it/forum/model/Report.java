/*
 * Holds one report's times, texts, status, grade, parlor link and reporters, filled by Jackson
 * through the annotated setters with unknown keys ignored. ForumDetails selects reports by
 * getParlorId and the day of getTimeStart, and by reporter through containsReporter. Most getters
 * return the stored value; getTimeString and getYoutubeRef instead build display strings from it.
 */
package com.it.forum.model;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.it.core.serialization.JsonDateDeserializer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Report implements Serializable {
    int id;
    int forumId;
    Date timeStart;
    Date timeEnd;
    String title;
    String shortInfo;
    /**
     * Filled from the COMM key.
     */
    String description;
    String userComm;
    String youtubeRef;
    int status;
    int grade;
    /**
     * Filled from PARLORID and compared with Parlor.getId by ForumDetails.
     */
    int mParlorId;

    /**
     * Stays null until REPORTERS is set, and containsReporter loops over it.
     */
    ArrayList<Reporter> reporters;

    public int getId(){
        return id;
    }

    @JsonProperty("ID")
    public void setId(int id) {
        this.id = id;
    }

    public int getForumId() {
        return forumId;
    }

    @JsonProperty("FORUMID")
    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public Date getTimeStart(){
        return timeStart;
    }

    /**
     * Start time is converted by JsonDateDeserializer, like TIMEEND below.
     */
    @JsonProperty("TIMESTART")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public void setTimeStart(Date timeStart) { this.timeStart = timeStart;  }

    public Date getTimeEnd(){
        return timeEnd;
    }

    @JsonProperty("TIMEEND")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getTitle(){
        return title;
    }

    @JsonProperty("TITLE")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortInfo(){
        return shortInfo;
    }

    @JsonProperty("SHORTINFO")
    public void setShortInfo(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    /**
     * The annotation silences the Android lint check on SimpleDateFormat without an explicit
     * locale. Pattern kk gives hour of day from 1 to 24, so 09:30 to 11:00 reads "09:30 - 11:00"
     * and midnight shows as 24:00; both times are expected to be set.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTimeString(){
        SimpleDateFormat f = new SimpleDateFormat("kk:mm");
        return f.format(timeStart) + " - " + f.format(timeEnd);
    }

    @JsonProperty("COMM")
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription(){
        return description;
    }

    @JsonProperty("YOUTUBEREF")
    public void setYoutubeRef(String youtubeRef) {
        this.youtubeRef = youtubeRef;
    }

    /**
     * Returns only the text after the last slash, so "a/b/abc123" gives "abc123"; with no slash
     * lastIndexOf gives -1, substring starts at 0 and the whole value is returned.
     */
    public String getYoutubeRef(){
        return youtubeRef != null ? youtubeRef.substring(youtubeRef.lastIndexOf("/") + 1) : null;
    }

    @JsonProperty("STATUS")
    public void setStatus(int status){ this.status = status;    }

    public int getStatus(){ return status; }

    @JsonProperty("REPORTERS")
    public void setReporters(ArrayList<Reporter> reporters){ this.reporters = reporters;   }

    public ArrayList<Reporter> getReporters() { return reporters;  }

    @JsonProperty("USERCOMM")
    public void setUserComm(String comm) {
        this.userComm = comm;
    }

    public String getUserComm(){
        return userComm;
    }

    @JsonProperty("GRADE")
    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGrade(){
        return this.grade;
    }

    @JsonProperty("PARLORID")
    public void setParlorId(int parlorId) {
        this.mParlorId = parlorId;
    }

    public int getParlorId() {
        return mParlorId;
    }

    /**
     * Linear scan for a reporter with this id, returning true at the first match and false for an
     * empty list; reporters must already be set.
     */
    public boolean containsReporter(int reporterId){
        for (Reporter r : reporters) {
            if (r.getId() == reporterId){
                return true;
            }
        }
        return false;
    }
}
