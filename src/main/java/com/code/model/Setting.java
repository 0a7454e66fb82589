/*
 * ORMLite entity for the setting table, holding user preferences as text columns: discussion,
 * whether and when to receive notifications, sound, and whether Google and Facebook accounts are
 * connected. Every flag is a String, so callers store and compare text rather than booleans.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "setting")
public class Setting {

    /**
     * Generated on insert; no accessor in this class reads or writes it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String discussion;

    @DatabaseField
    private String receive_notification;

    @DatabaseField
    private String when_to_receive;

    public String getReceive_notification() {
        return receive_notification;
    }

    public void setReceive_notification(String receive_notification) {
        this.receive_notification = receive_notification;
    }

    public String getWhen_to_receive() {
        return when_to_receive;
    }

    public void setWhen_to_receive(String when_to_receive) {
        this.when_to_receive = when_to_receive;
    }

    public String getDiscussion() {
        return discussion;
    }

    public void setDiscussion(String discussion) {
        this.discussion = discussion;
    }

    public String getSound_enabled() {
        return sound_enabled;
    }

    public void setSound_enabled(String sound_enabled) {
        this.sound_enabled = sound_enabled;
    }

    /**
     * Declared below its accessors; ORMLite picks up columns by their annotation, so placement in
     * the source does not change the mapping.
     */
    @DatabaseField
    private String sound_enabled;

    /**
     * Connection flags for the two sign-in providers, stored as text like the other settings.
     */
    @DatabaseField
    private String isGoogleConnected;

    @DatabaseField
    private String isFacebookConnected;

    public String getIsGoogleConnected() {
        return isGoogleConnected;
    }

    public void setIsGoogleConnected(String isGoogleConnected) {
        this.isGoogleConnected = isGoogleConnected;
    }

    public String getIsFacebookConnected() {
        return isFacebookConnected;
    }

    public void setIsFacebookConnected(String isFacebookConnected) {
        this.isFacebookConnected = isFacebookConnected;
    }
}
