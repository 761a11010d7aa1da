/*
 * Carries a message text together with the forum and report ids it refers to.
 */
package com.it.forum.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MessageInfo {
    public String message;

    @JsonProperty("FORUMID")
    public int forumId;

    @JsonProperty("REPORTID")
    public int reportId;
}
