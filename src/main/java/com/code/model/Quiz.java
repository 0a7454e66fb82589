/*
 * Maps one multiple-choice quiz item onto a row of the quiz table: a question, four answer texts
 * and the name of the correct one. Because correct_ans holds an option name rather than the answer
 * text, checking a choice means mapping the chosen slot to its name and comparing strings.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the quiz table; correct_ans names the right option, e.g. "ans2".
 */
@DatabaseTable(tableName = "quiz")
public class Quiz {

    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String id;

    @DatabaseField
    private String question;

    /**
     * The answers sit in four separate fields rather than a list, so the number of options is
     * fixed at four.
     */
    @DatabaseField
    private String ans1;

    @DatabaseField
    private String ans2;

    @DatabaseField
    private String ans3;

    @DatabaseField
    private String ans4;

    /**
     * Holds an option's field name, so a value that is not one of ans1 to ans4 names no answer at
     * all.
     */
    @DatabaseField
    private String correct_ans;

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

    public String getAns1() {
        return ans1;
    }

    public void setAns1(String ans1) {
        this.ans1 = ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public void setAns2(String ans2) {
        this.ans2 = ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public void setAns3(String ans3) {
        this.ans3 = ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public void setAns4(String ans4) {
        this.ans4 = ans4;
    }

    public String getCorrect_ans() {
        return correct_ans;
    }

    public void setCorrect_ans(String correct_ans) {
        this.correct_ans = correct_ans;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
