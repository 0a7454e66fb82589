/*
 * ORMLite entity for the career table; each row keeps a career entry's server id, title, read
 * source, creation date, description and a viewed flag, all stored as text.
 */
package com.code.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "career")
public class Career {

	/**
	 * Local key generated on insert, kept apart from the string id that comes with the entry.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	/**
	 * A plain column with no unique flag, so the table itself does not stop two rows from sharing
	 * the same id.
	 */
	@DatabaseField
	private String id;

	@DatabaseField
	private String career_title;

	@DatabaseField
	private String career_read_source;

	@DatabaseField
	private String date_created;

	@DatabaseField
	private String career_descripton;

	@DatabaseField
	private String isViewd;

	public String getIsViewd() {
		return isViewd;
	}

	public void setIsViewd(String isViewd) {
		this.isViewd = isViewd;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessors drop the career_ prefix: getTitle, getDescripton and getRead_source read
	 * career_title, career_descripton and career_read_source.
	 */
	public String getTitle() {
		return career_title;
	}

	public void setTitle(String title) {
		this.career_title = title;
	}

	public String getDescripton() {
		return career_descripton;
	}

	public void setDescripton(String descripton) {
		this.career_descripton = descripton;
	}

	public String getRead_source() {
		return career_read_source;
	}

	public void setRead_source(String read_source) {
		this.career_read_source = read_source;
	}

	public String getDate_created() {
		return date_created;
	}

	public void setDate_created(String date_created) {
		this.date_created = date_created;
	}
}
