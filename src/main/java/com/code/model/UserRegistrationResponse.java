package com.code.model;

import java.util.List;

/**
 * Reply of the user add/update/get service.
 */
public class UserRegistrationResponse extends Response {

    private String user_id;

    private List<User> user;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }
}
