/*
 * ORMLite entity for the like table, one row per liked news item, keyed by a generated integer.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "like")
public class Like {

    /**
     * Assigned by the database on insert; leave it unset for new rows.
     */
    @DatabaseField(generatedId = true)
    private int like_id;

    @DatabaseField
    private String news_id;

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
