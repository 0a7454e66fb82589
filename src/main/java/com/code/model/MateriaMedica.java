/*
 * Holds one materia medica entry, a title with its description, as an ORMLite row of the
 * materiamedica table; every column is a String reached through a getter and setter.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the materiamedica table.
 */
@DatabaseTable(tableName = "materiamedica")
public class MateriaMedica {

    /**
     * Generated local key set by ORMLite on insert; it has no accessor, and materia_medica_id is
     * the identifier callers read and write.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String materia_medica_id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String date_created;

    public String getMateria_medica_id() {
        return materia_medica_id;
    }

    public void setMateria_medica_id(String materia_medica_id) {
        this.materia_medica_id = materia_medica_id;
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

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
