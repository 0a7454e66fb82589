package com.code.model;

import java.util.List;

/**
 * Reply of the BlogComment service; "comments" holds the BlogComment list.
 */
public class BlogCommentResponse extends Response {

    private List<BlogComment> comments;

    public List<BlogComment> getComments() {
        return comments;
    }

    public void setComments(List<BlogComment> comments) {
        this.comments = comments;
    }
}
