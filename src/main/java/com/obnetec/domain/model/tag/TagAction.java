/*
 * Persisted link between a tag name and a named action, stored in the TagAction table with its key
 * in the _id column. Its title is the tagName column, and it also carries a referenced tag id and
 * a numeric action id. It keeps no modification date.
 */
package com.obnetec.domain.model.tag;

import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("TagAction")
public class TagAction extends Model {

	@Column("tagName")
	String tagName;

	@Column("actionName")
	String actionName;

	@Column("referenceTagId")
	String referenceTagId;

	@Column("actionId")
	long actionId;

	@Key
	@Column("_id")
	String id;

	@Override
	public String getUuid() {
		return id;
	}

	@Override
	public void setUuid(String id) {
		this.id = id;
	}

	@Override
	public String getTitle() {
		return tagName;
	}

	@Override
	public TagAction setTitle(String tagName) {
		this.tagName = tagName;
		return this;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getReferenceTagId() {
		return referenceTagId;
	}

	public void setReferenceTagId(String referenceTagId) {
		this.referenceTagId = referenceTagId;
	}

	public long getActionId() {
		return actionId;
	}

	public void setActionId(long actionId) {
		this.actionId = actionId;
	}

	/**
	 * Ignores the date, since the table has no such column.
	 */
	@Override
	public void setLastModifiedDate(long date) {

	}

}
