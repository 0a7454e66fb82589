/*
 * Maps one question, its text and creation date, onto a row of the question table through ORMLite;
 * all columns are Strings.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the question table.
 */
@DatabaseTable(tableName = "question")
public class Question {

    /**
     * Generated local key filled in by ORMLite on insert; it has no accessor, so the String id is
     * what callers use.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String id;

    @DatabaseField
    private String question;

    @DatabaseField
    private String date_created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
