package com.code.model;

import java.util.List;

/**
 * Reply of the Seminar service; "seminars" holds the Seminar list.
 */
public class SeminarResponse extends Response {

    private List<Seminar> seminars;

    public List<Seminar> getSeminars() {
        return seminars;
    }

    public void setSeminars(List<Seminar> seminars) {
        this.seminars = seminars;
    }
}
