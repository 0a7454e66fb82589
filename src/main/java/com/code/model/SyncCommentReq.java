/*
 * Carries one comment request: which item it belongs to, who writes it, and the comment text, all
 * as Strings with no table mapping.
 */
package com.code.model;

/**
 * Request to get or add comments of a news item (news_id) or of a blog (blog_id).
 */
public class SyncCommentReq {

    /**
     * Nothing here checks that exactly one of news_id and blog_id is set.
     */
    private String news_id;

    private String blog_id;

    private String user_id;

    /**
     * The writer's name and picture URL sit beside user_id as plain Strings; nothing here ties
     * them to the user that id names.
     */
    private String userFullName;

    private String userPicURL;

    private String comment;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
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

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserPicURL() {
        return userPicURL;
    }

    public void setUserPicURL(String userPicURL) {
        this.userPicURL = userPicURL;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
