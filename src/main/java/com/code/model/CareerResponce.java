package com.code.model;

import java.util.List;

/**
 * Reply of the Career service; "careers" holds the Career list.
 */
public class CareerResponce extends Response {

    private List<Career> careers;

    public List<Career> getCareers() {
        return careers;
    }

    public void setCareers(List<Career> careers) {
        this.careers = careers;
    }
}
