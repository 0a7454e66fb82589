/*
 * Plain holder for one news comment, filled and read only through its setters and getters. Unlike
 * BlogComment it carries no table mapping, so this class does not store comments on the device.
 * CommentsAdapter reads user_fullname, comment and comment_date for each row.
 */
package com.code.model;

/**
 * One comment of a news item, as returned by the comment service.
 */
public class Comment {

    private String comment_id;

    private String news_id;

    private String user_id;

    /**
     * CommentsAdapter removes every "null" substring from this before showing it, and shows an
     * empty name when the field itself is null.
     */
    private String user_fullname;

    private String user_profilepic;

    private String comment;

    /**
     * CommentsAdapter reformats the first ten characters when they parse as yyyy-MM-dd and
     * otherwise shows this text unchanged.
     */
    private String comment_date;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_fullname() {
        return user_fullname;
    }

    public void setUser_fullname(String user_fullname) {
        this.user_fullname = user_fullname;
    }

    public String getUser_profilepic() {
        return user_profilepic;
    }

    public void setUser_profilepic(String user_profilepic) {
        this.user_profilepic = user_profilepic;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }
}
