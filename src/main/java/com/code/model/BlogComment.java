/*
 * Maps one comment on a blog for ORMLite storage. _id is the local generated key and has no
 * accessor; comment_id and blog_id hold server ids, blog_id being the same-named value that Blog
 * keeps. Every other column, the date included, is stored as the text it was given.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the blogcomment table.
 */
@DatabaseTable(tableName = "blogcomment")
public class BlogComment {

    /**
     * Filled by ORMLite on insert; it stays 0 until then and is not reachable through any
     * accessor.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String comment_id;

    @DatabaseField
    private String blog_id;

    @DatabaseField
    private String user_id;

    /**
     * The author's name and picture are stored with each comment, so a row can be shown without a
     * separate user lookup.
     */
    @DatabaseField
    private String user_fullname;

    @DatabaseField
    private String user_profilepic;

    @DatabaseField
    private String comment;

    /**
     * Kept as text; nothing in this class parses or checks its format.
     */
    @DatabaseField
    private String comment_date;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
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
