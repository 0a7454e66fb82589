package com.code.model;

import java.util.List;

/**
 * Reply of the Question service; "questions" holds the Question list.
 */
public class QuestionResponse extends Response {

    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
