/*
 * Carries one login attempt, all as Strings with no table mapping: the identifier (email, username
 * or mobile), the login source, the device id and GCM key, and the password.
 */
package com.code.model;

/**
 * Login request posted to the auth service.
 */
public class UserLoginReq {

    /**
     * The three identifier fields sit side by side; nothing here checks that the one filled in
     * matches login_source.
     */
    private String email;

    private String username;

    private String mobile;

    /**
     * A String rather than User.UserLoginType, so no value is checked against that enum.
     */
    private String login_source;

    private String device_id;

    private String password;

    private String gcm_key;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogin_source() {
        return login_source;
    }

    public void setLogin_source(String login_source) {
        this.login_source = login_source;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGcm_key() {
        return gcm_key;
    }

    public void setGcm_key(String gcm_key) {
        this.gcm_key = gcm_key;
    }
}
