package com.code.model;

import java.util.List;

/**
 * Reply of the Comment service; "comments" holds the Comment list.
 */
public class CommentResponse extends Response {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
