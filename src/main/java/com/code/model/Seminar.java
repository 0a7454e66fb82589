/*
 * Holds one seminar in two roles: an ORMLite row of the seminar table, and the object filled in
 * when a new seminar is created. Title, author, date and time, fee, venue and picture path are
 * stored as String columns, and isViewd records whether the seminar has been seen. The one
 * unannotated field, image, is not a column, so it is null on any Seminar read back from the
 * table.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the seminar table.
 */
@DatabaseTable(tableName = "seminar")
public class Seminar {

    /**
     * Generated local key set by ORMLite on insert; it has no accessor, so lookups use seminar_id.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String seminar_id;

    @DatabaseField
    private String user_id;

    @DatabaseField
    private String type;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String author_name;

    /**
     * Date and time share one String, so sorting or comparing seminars by it compares text unless
     * it is parsed first.
     */
    @DatabaseField
    private String seminar_date_time;

    /**
     * The fee is a String, so a value need not be numeric and any sum needs parsing.
     */
    @DatabaseField
    private String entry_fee;

    @DatabaseField
    private String venue;

    /**
     * Picture path kept in the table, unlike image below, which is dropped on write.
     */
    @DatabaseField
    private String imagePath;

    @DatabaseField
    private String date_created;

    /**
     * ORMLite derives the column name from the field name when none is given, so renaming isViewd
     * would also rename its column.
     */
    @DatabaseField
    private String isViewd;

    /** Local path of a picture to upload with a new seminar (multipart part "image"). */
    private String image;

    public String getSeminar_id() {
        return seminar_id;
    }

    public void setSeminar_id(String seminar_id) {
        this.seminar_id = seminar_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getSeminar_date_time() {
        return seminar_date_time;
    }

    public void setSeminar_date_time(String seminar_date_time) {
        this.seminar_date_time = seminar_date_time;
    }

    public String getEntry_fee() {
        return entry_fee;
    }

    public void setEntry_fee(String entry_fee) {
        this.entry_fee = entry_fee;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getIsViewd() {
        return isViewd;
    }

    public void setIsViewd(String isViewd) {
        this.isViewd = isViewd;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
