/*
 * ORMLite entity for the bookmark table; each row marks one news item, referenced by its string
 * news id.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bookmark")
public class Bookmark {

    /**
     * Filled in by the database on insert, so a new Bookmark is created without setting it.
     */
    @DatabaseField(generatedId = true)
    private int bookmark_id;

    @DatabaseField
    private String news_id;

    public int getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(int bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
