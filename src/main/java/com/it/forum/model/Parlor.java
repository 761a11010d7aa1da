/*
 * Holds one parlor's id, name and date strings, set by Jackson from the ID, NAME and DATES keys,
 * with unknown keys ignored.
 */
package com.it.forum.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Parlor implements Serializable {
    public int getId() {
        return id;
    }

    int id;

    @JsonProperty("ID")
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    String name;

    @JsonProperty("NAME")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Starts as an empty list, so ForumDetails can loop over it when DATES is absent; ForumDetails
     * parses each entry as dd.MM.yyyy.
     */
    ArrayList<String> dates = new ArrayList<>();

    @JsonProperty("DATES")
    public void setDates(ArrayList<String> dates) {
       this.dates = dates;
    }
}
