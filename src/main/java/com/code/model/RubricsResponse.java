/*
 * Extends Response with a Rubrics list, which is null until setRubrics is called.
 */
package com.code.model;

import java.util.List;

public class RubricsResponse extends Response {
   private List<Rubrics> rubrics;

    public List<Rubrics> getRubrics() {
        return rubrics;
    }

    public void setRubrics(List<Rubrics> rubrics) {
        this.rubrics = rubrics;
    }
}
