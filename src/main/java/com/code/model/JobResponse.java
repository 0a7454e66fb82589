package com.code.model;

import java.util.List;

/**
 * Reply of the Job service; "jobs" holds the Job list.
 */
public class JobResponse extends Response {

    private List<Job> jobs;

    public List<Job> getJobs() {
        return jobs;
    }

    public void setJobs(List<Job> jobs) {
        this.jobs = jobs;
    }
}
