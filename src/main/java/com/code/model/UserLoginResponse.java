/*
 * Extends Response with the list of user records returned on login, null until setUser assigns it.
 */
package com.code.model;

import java.util.List;

public class UserLoginResponse extends Response {
    private List<UserLoginSuccess> user;

    public List<UserLoginSuccess> getUser() {
        return user;
    }

    public void setUser(List<UserLoginSuccess> user) {
        this.user = user;
    }
}
