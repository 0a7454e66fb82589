/*
 * Stores one rubric, a word with its meaning and related medicines, as an ORMLite row of the
 * rubrics table, and supplies RubricsComparator for alphabetical lists. All columns are Strings,
 * and the generated _id has no accessor.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;

/**
 * Row of the rubrics table.
 */
@DatabaseTable(tableName = "rubrics")
public class Rubrics {

    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private String id;

    @DatabaseField
    private String word;

    @DatabaseField
    private String meaning;

    /**
     * All medicines share one String column, so any split into separate names is up to the reader.
     */
    @DatabaseField
    private String medicines;

    @DatabaseField
    private String date_created;

    /**
     * Orders by word, ignoring case; a null word comes first.
     */
    public static final Comparator<Rubrics> RubricsComparator = new Comparator<Rubrics>() {
        @Override
        public int compare(Rubrics one, Rubrics other) {
            // Swapping null for the empty string keeps compareToIgnoreCase from throwing a
            // NullPointerException.
            String first = one.getWord() == null ? "" : one.getWord();
            String second = other.getWord() == null ? "" : other.getWord();
            // Returns 0 for words that differ only in case, for example "Fever" and "fever".
            return first.compareToIgnoreCase(second);
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMedicines() {
        return medicines;
    }

    public void setMedicines(String medicines) {
        this.medicines = medicines;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }
}
