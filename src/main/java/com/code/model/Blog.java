/*
 * Serves both as the stored blog row and as the body of blog requests. ORMLite persists the
 * annotated fields, while the three unannotated ones are never written to the table. _id is
 * generated locally on insert and has no accessor, whereas blog_id carries the server's id. Every
 * value, dates and the viewed flag included, is held as a string.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the blog table; the fields without @DatabaseField are only sent to the server.
 */
@DatabaseTable(tableName = "blog")
public class Blog {

    /**
     * Filled by ORMLite on insert; it stays 0 on objects built in code until they are stored.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String blog_id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String user_id;

    @DatabaseField
    private String user_fullname;

    @DatabaseField
    private String user_profilepic;

    @DatabaseField
    private String created_date;

    /**
     * A stored column, separate from the unstored image field below; this class does not link the
     * two.
     */
    @DatabaseField
    private String imagePath;

    /**
     * A string rather than a boolean; the values it takes are set by callers.
     */
    @DatabaseField
    private String isViewd;

    /**
     * Not a column: this and the next two fields are empty again on any Blog read back from the
     * table.
     */
    private String userEmail;

    private String image;

    /**
     * The count is held as a string like every other value here.
     */
    private String current_count;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIsViewd() {
        return isViewd;
    }

    public void setIsViewd(String isViewd) {
        this.isViewd = isViewd;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(String current_count) {
        this.current_count = current_count;
    }
}
