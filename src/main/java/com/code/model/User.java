/*
 * Collects the profile values a user gives at sign-up, together with an optional Google profile:
 * names, login name, password, contact numbers, address and login source. Each field is a String
 * with a plain getter and setter, and there is no table mapping. UserLoginType lists the four ways
 * a user can sign in: email, mobile, Google or Facebook.
 */
package com.code.model;

/**
 * User sent to and returned by the registration service; field names are the form fields and JSON keys.
 */
public class User {

    /**
     * Starts null like every field here, because no constructor or default fills any value in.
     */
    private String user_id;

    private String fname;

    private String mname;

    private String lname;

    private String username;

    private String password;

    private String email;

    private String phone;

    /**
     * phone and mobile are separate fields, so a number set in one is not seen through the other.
     */
    private String mobile;

    private String gender;

    private String picture;

    /**
     * Kept as a String instead of UserLoginType, so no value is checked against that enum's four
     * names.
     */
    private String register_by;

    private String address1;

    private String address2;

    private String city;

    private String state;

    private String country;

    /**
     * Like count as a String, so a null or non-numeric value would make Integer.parseInt throw.
     */
    private String likes;

    /**
     * UserLoginReq and News each keep their own gcm_key; setting one does not update the others.
     */
    private String gcm_key;

    /**
     * Nested object that stays null unless setGoogle is called, so check it before reading its
     * fields.
     */
    private UserGoogle google;

    /**
     * The constants are declared in the order Email, Mobile, Google, Facebook, so ordinal() gives
     * 0 to 3; reordering them changes any stored ordinal.
     */
    public enum UserLoginType {
        Email, Mobile, Google, Facebook
    }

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

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRegister_by() {
        return register_by;
    }

    public void setRegister_by(String register_by) {
        this.register_by = register_by;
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

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getGcm_key() {
        return gcm_key;
    }

    public void setGcm_key(String gcm_key) {
        this.gcm_key = gcm_key;
    }

    public UserGoogle getGoogle() {
        return google;
    }

    public void setGoogle(UserGoogle google) {
        this.google = google;
    }
}
