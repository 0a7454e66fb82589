/*
 * Plain holder for one notification row. It has no table mapping, so instances exist only in
 * memory, and each of its fields is a String that is copied in from a News or Seminar.
 */
package com.code.model;

/**
 * One row of the notification list, built from an unviewed News or Seminar.
 */
public class Notification {

    private String notificationId;

    /**
     * Tells a reader which source kind the id belongs to; nothing here restricts its values.
     */
    private String notificationType;

    private String notificationTitle;

    private String notificationImage;

    /**
     * Kept as a String, so ordering notifications by date compares text unless the caller parses
     * it.
     */
    private String date_created;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
