/*
 * Maps one job posting onto a row of the job table through ORMLite annotations, with a getter and
 * setter for every column except the generated key. Every value, the creation date included, is
 * held as a String, so any parsing or ordering by date is left to the caller.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the job table.
 */
@DatabaseTable(tableName = "job")
public class Job {

    /**
     * Local key that ORMLite fills in on insert; it has no accessor, so callers identify a job by
     * the String id instead.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    /**
     * Kept apart from _id; the annotation sets no unique flag, so the table itself does not stop
     * two rows sharing one id.
     */
    @DatabaseField
    private String id;

    @DatabaseField
    private String company_name;

    @DatabaseField
    private String company_email;

    @DatabaseField
    private String position;

    @DatabaseField
    private String description;

    @DatabaseField
    private String status;

    @DatabaseField
    private String date_created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
