/*
 * Holds four Google profile values as Strings with getters and setters; User and UserLoginSuccess
 * each refer to it through their google field.
 */
package com.code.model;

/**
 * Google+ profile part of a User, sent as the "google" object.
 */
public class UserGoogle {

    private String about_me;

    /**
     * Birth date as a String, so its format comes from whoever fills it, and nothing here parses
     * it.
     */
    private String birthdate;

    private String gender;

    private String login_name;

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
}
