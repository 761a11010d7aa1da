/*
 * Holds the integer list read from the MYVOTES key; the list stays null until that key is set.
 */
package com.it.forum.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class VoteResult {
    private ArrayList<Integer> mMyVotes;

    public ArrayList<Integer> getMyVotes(){
        return mMyVotes;
    }

    @JsonProperty("MYVOTES")
    public void setMyVotes(ArrayList<Integer> myVotes) {
        this.mMyVotes = myVotes;
    }
}
