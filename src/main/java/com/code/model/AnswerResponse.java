package com.code.model;

import java.util.List;

/**
 * Reply of the Answer service; "answers" holds the Answer list.
 */
public class AnswerResponse extends Response {

    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
