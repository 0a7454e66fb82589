package com.code.model;

import java.util.List;

/**
 * Reply of the Blog service; "blogs" holds the Blog list.
 */
public class BlogResponse extends Response {

    private List<Blog> blogs;

    public List<Blog> getBlogs() {
        return blogs;
    }

    public void setBlogs(List<Blog> blogs) {
        this.blogs = blogs;
    }
}
