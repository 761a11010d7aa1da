/*
 * Holds a reporter's id, FIO, post, email and phone, each set by Jackson from its upper-case key
 * and read back through a plain getter. Report.containsReporter matches reporters only through
 * getId.
 */
package com.it.forum.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Reporter implements Serializable {
    String phone;
    String fio;
    int id;
    String mail;
    String post;

    @JsonProperty("ID")
    public void setId(int id) {
        this.id = id;
    }

    public int getId(){
        return id;
    }

    @JsonProperty("FIO")
    public void setFio(String fio) {
        this.fio = fio;
    }

    public String getFio(){
        return fio;
    }

    @JsonProperty("POST")
    public void setPost(String post) {
        this.post = post;
    }

    public String getPost(){
        return post;
    }

    /**
     * The field is named mail, but the JSON key is EMAIL.
     */
    @JsonProperty("EMAIL")
    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMail(){
        return mail;
    }

    @JsonProperty("PHONE")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone(){
        return phone;
    }
}
