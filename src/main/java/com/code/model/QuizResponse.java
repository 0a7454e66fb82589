package com.code.model;

import java.util.List;

/**
 * Reply of the Quiz service; "quizs" holds the Quiz list.
 */
public class QuizResponse extends Response {

    private List<Quiz> quizs;

    public List<Quiz> getQuizs() {
        return quizs;
    }

    public void setQuizs(List<Quiz> quizs) {
        this.quizs = quizs;
    }
}
