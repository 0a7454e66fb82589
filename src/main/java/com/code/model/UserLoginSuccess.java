/*
 * Holds the user values returned by a successful login: id, names, contact details, address, login
 * source and like count, plus optional Google and Facebook parts. Compared with User it has no
 * password, middle name, username, phone, gender, picture or gcm_key, so copying from it into a
 * User leaves those fields unset.
 */
package com.code.model;

/**
 * One user entry of a successful login reply (UserLoginResponse.user).
 */
public class UserLoginSuccess {

    private String user_id;

    private String fname;

    private String lname;

    private String email;

    private String mobile;

    private String register_by;

    /**
     * Like count as a String; a null or non-numeric value would make Integer.parseInt throw.
     */
    private String likes;

    private String address1;

    private String address2;

    private String city;

    private String state;

    private String country;

    /**
     * Each social part stays null unless set, so read it only after a null check; nothing here
     * ties which part is filled to register_by.
     */
    private UserGoogle google;

    /**
     * UserFacebook is a static nested class, so it can be created on its own without a
     * UserLoginSuccess instance.
     */
    private UserFacebook facebook;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegister_by() {
        return register_by;
    }

    public void setRegister_by(String register_by) {
        this.register_by = register_by;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public UserGoogle getGoogle() {
        return google;
    }

    public void setGoogle(UserGoogle google) {
        this.google = google;
    }

    public UserFacebook getFacebook() {
        return facebook;
    }

    public void setFacebook(UserFacebook facebook) {
        this.facebook = facebook;
    }

    /**
     * Facebook part of the login reply; only the email is read.
     */
    public static class UserFacebook {

        /**
         * Null until setEmail is called; it is the only value this nested type keeps.
         */
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
