/*
 * Holds one news item in two roles: an ORMLite row of the news table, and the object filled in for
 * a server call. Columns keep the text, location, type, like count and view flag, all as Strings.
 * The five unannotated fields (user_id, image, isImportantNews, isLike, gcm_key) are not columns,
 * so anything set in them is lost once a row is written and read back.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the news table; the fields without @DatabaseField are only sent to the server.
 */
@DatabaseTable(tableName = "news")
public class News {

    /**
     * Generated local key set by ORMLite on insert; it has no accessor, so lookups go by news_id.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String news_id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String short_desc;

    @DatabaseField
    private String desc;

    @DatabaseField
    private String isImageAvail;

    @DatabaseField
    private String state;

    @DatabaseField
    private String country;

    /**
     * Latitude and longitude are Strings like the rest, so any distance or range test must parse
     * them first.
     */
    @DatabaseField
    private String latitude;

    @DatabaseField
    private String longitude;

    @DatabaseField
    private String type;

    @DatabaseField
    private String read_source;

    /**
     * Like count as a String; adding to it means parsing, and a null or non-numeric value would
     * make Integer.parseInt throw.
     */
    @DatabaseField
    private String likes;

    @DatabaseField
    private String date_created;

    /**
     * Stored picture path, kept separate from image below, which is not persisted.
     */
    @DatabaseField
    private String imagePath;

    /**
     * ORMLite derives the column name from the field name when none is given, so renaming isViewd
     * would also rename its column.
     */
    @DatabaseField
    private String isViewd;

    /**
     * Not a column, so it is null on any News loaded from the table.
     */
    private String user_id;

    private String image;

    private String isImportantNews;

    private String isLike;

    private String gcm_key;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsImageAvail() {
        return isImageAvail;
    }

    public void setIsImageAvail(String isImageAvail) {
        this.isImageAvail = isImageAvail;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRead_source() {
        return read_source;
    }

    public void setRead_source(String read_source) {
        this.read_source = read_source;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsImportantNews() {
        return isImportantNews;
    }

    public void setIsImportantNews(String isImportantNews) {
        this.isImportantNews = isImportantNews;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getGcm_key() {
        return gcm_key;
    }

    public void setGcm_key(String gcm_key) {
        this.gcm_key = gcm_key;
    }
}
