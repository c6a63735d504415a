/*
 * Persisted notification record in the TaskNotification table, with public fields that callers
 * read and write directly. The Identifiable title and uuid map onto the name and _id columns. No
 * modification date is kept, so setLastModifiedDate discards its argument.
 */
package com.obnetec.domain.model.task;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("TaskNotification")
public class TaskNotification extends Model {

	@Key
	@Column("_id")
	public String id;

	@Column("name")
	public String name;

	@Column("date")
	public long date;

	@Column("type")
	public String type;

	@Column("details")
	public String details;

	@Column("creator")
	public String creator;

	@Column("urgency")
	public int urgency;

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getUuid() {
		return id;
	}

	@Override
	public void setUuid(String uuid) {
		id = uuid;
	}

	@Override
	public Identifiable setTitle(String title) {
		name = title;
		return this;
	}

	@Override
	public void setLastModifiedDate(long date) {

	}
}
