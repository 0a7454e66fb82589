/*
 * Stores one remedy as an ORMLite row of the medicine table and supplies NameComparator so remedy
 * lists can be sorted alphabetically by name. Every column is a String, and the generated _id has
 * no accessor.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;

/**
 * Row of the medicine table; medicine is the remedy name.
 */
@DatabaseTable(tableName = "medicine")
public class Medicine {

    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String id;

    @DatabaseField
    private String medicine;

    @DatabaseField
    private String color;

    @DatabaseField
    private String description;

    @DatabaseField
    private String date_created;

    /**
     * Orders by medicine name, ignoring case; a null name comes first.
     */
    public static final Comparator<Medicine> NameComparator = new Comparator<Medicine>() {
        @Override
        public int compare(Medicine one, Medicine other) {
            // Swapping null for the empty string keeps compareToIgnoreCase from throwing a
            // NullPointerException, and the empty string sorts before any non-empty name.
            String first = one.getMedicine() == null ? "" : one.getMedicine();
            String second = other.getMedicine() == null ? "" : other.getMedicine();
            // Case is ignored, so "arnica" and "Arnica" compare as 0 and keep their input order
            // under a stable sort such as Collections.sort.
            return first.compareToIgnoreCase(second);
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
