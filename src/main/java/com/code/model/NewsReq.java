/*
 * Carries the position and paging value for a news list request, all as Strings.
 */
package com.code.model;

/**
 * Request for the news list.
 */
public class NewsReq {

    private String latitude;

    private String longitude;

    /**
     * A String even though it holds a count, so callers convert any number before setting it.
     */
    private String current_count;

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

    public String getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(String current_count) {
        this.current_count = current_count;
    }
}
