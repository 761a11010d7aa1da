/*
 * Holds one forum's id, title and start and end dates, filled by Jackson from the ID, TITLE,
 * TIMESTART and TIMEEND keys through the annotated setters, with the two dates converted by
 * JsonDateDeserializer. getPeriod turns the stored dates into a short display range.
 */
package com.it.forum.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.it.core.serialization.JsonDateDeserializer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Forum {
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    private int id;
    private String name;
    private Date dateStart;
    private Date dateEnd;

    @JsonProperty("ID")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("TITLE")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("TIMESTART")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    @JsonProperty("TIMEEND")
    @JsonDeserialize(using = JsonDateDeserializer.class)
    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * Builds a day.month.two-digit-year range, for example start 5 March 2018 and end 7 March 2018
     * give "05.03.18 - 07.03.18"; both dates are expected to be set.
     */
    public String getPeriod() {
        // A new formatter per call means no formatter state is shared between calls.
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yy");
        return f.format(dateStart) + " - " + f.format(dateEnd);
    }
}
