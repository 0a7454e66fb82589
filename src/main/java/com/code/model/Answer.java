/*
 * Maps one answer row for ORMLite. _id is the local key the library fills on insert, while id and
 * ques_id hold the server's ids as text. Getters and setters expose every column except _id.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the answer table; medicine holds the id of a medicine row and color is "red", "blue" or "black".
 */
@DatabaseTable(tableName = "answer")
public class Answer {

    /**
     * _id has no accessor, so code outside this class never reads or sets the local key.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String id;

    /**
     * Kept as text, like the other ids in this row.
     */
    @DatabaseField
    private String ques_id;

    @DatabaseField
    private String answer;

    @DatabaseField
    private String medicine;

    @DatabaseField
    private String color;

    /**
     * Held as the text received; nothing in this class parses it.
     */
    @DatabaseField
    private String date_created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQues_id() {
        return ques_id;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
