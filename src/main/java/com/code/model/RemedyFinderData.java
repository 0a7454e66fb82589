/*
 * Pairs one question, by id and text, with the answers chosen for it; it has no table mapping and
 * lives only in memory.
 */
package com.code.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers chosen for one question while finding a remedy.
 */
public class RemedyFinderData {

    private String question_id;

    private String question;

    /**
     * Starts as an empty ArrayList, so getAnswers returns a non-null list unless setAnswers is
     * passed null; callers can add to the returned list directly.
     */
    private List<String> answers = new ArrayList<String>();

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
