/*
 * Persisted tag stored in the Tag table and exposed through the Item interface. Its title is the
 * name column and its identity is the uuid in the _id column. Location is not kept: latitude and
 * longitude read as 0 and their setters discard input. Equality and hashing go by uuid and
 * ordering by name, so tags can sit in sets, maps and sorted lists, with UNSELECTED acting as a
 * fixed "No Tag" entry.
 */
package com.obnetec.domain.model.tag;

import com.obnetec.api.model.Item;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("Tag")
public class Tag extends Model implements Item, Comparable<Tag> {

	/**
	 * Shared placeholder tag built through AssetFactory. The static block gives it a fixed uuid
	 * and the title "No Tag", so any Tag loaded with that uuid equals it. It is a mutable static,
	 * so changes to it are seen everywhere.
	 */
	public static final Tag UNSELECTED = AssetFactory.create(Tag.class);

	static {
		UNSELECTED.setUuid("ab433ba8-01c4-4799-aeed-3f4547e1e901");
		UNSELECTED.setTitle("No Tag");
	}

	@Column("name")
	String name;

	@Column("notes")
	String notes;

	@Column("breed")
	String breed;

	@Column("dateOfBirth")
	long dateOfBirth;

	@Column("origin")
	String origin;

	@Column("subtype")
	String subtype;

	@Column("custom")
	String custom;

	@Key
	@Column("_id")
	String id;

	@Column("creator")
	public String creator;

	@Column("description")
	public String description;

	@Column("creationDate")
	public long creationDate;

	@Column("lastModifiedDate")
	public long lastModifiedDate;

	@Column("lastModifier")
	public String lastModifier;

	@Column("state")
	public int state;

	@Column("lastSyncDate")
	public long lastSyncDate;

	@Column("lastSyncCounter")
	public long lastSyncCounter;

	@Column("referenceId")
	String referenceId;

	@Column("color")
	int color;

	@Column("tenantId")
	String tenantId;


	/**
	 * Sorts by name with case-sensitive String ordering, so "Zeta" sorts before "alpha"; a null
	 * name on this tag throws NullPointerException.
	 */
	@Override
	public int compareTo(Tag another) {
		return getTitle().compareTo(another.getTitle());
	}

	/**
	 * The Item title is backed by the name column, not a separate title field.
	 */
	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public Tag setTitle(String name) {
		this.name = name;
		return this;
	}

	public int getColor() {
		return color;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}


	public long getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(long dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getBreed() {
		return breed;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public String getUuid() {
		return id;
	}

	@Override
	public void setUuid(String uuid) {
		id = uuid;
	}

	/**
	 * Tags carry no position: both coordinates always read as 0.
	 */
	@Override
	public double getLatitude() {
		return 0;
	}

	@Override
	public double getLongitude() {
		return 0;
	}

	/**
	 * Discards the value, so a later getLatitude still returns 0; setLongitude behaves the same.
	 */
	@Override
	public void setLatitude(double latitude) {

	}

	@Override
	public void setLongitude(double longitude) {

	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public long getLastSyncDate() {
		return lastSyncDate;
	}

	public void setLastSyncDate(long lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public long getLastSyncCounter() {
		return lastSyncCounter;
	}

	public void setLastSyncCounter(long lastSyncCounter) {
		this.lastSyncCounter = lastSyncCounter;
	}

	@Override
	public long getCreated() {
		return creationDate;
	}

	@Override
	public void setCreated(long date) {
		creationDate = date;
	}

	@Override
	public long getLastModifiedDate() {
		return lastModifiedDate;
	}

	@Override
	public void setLastModifiedDate(long date) {
		lastModifiedDate = date;

	}

	@Override
	public String getLastModifier() {
		return lastModifier;
	}

	@Override
	public void setLastModifier(String user) {
		lastModifier = user;

	}


	@Override
	public String getCreator() {
		return creator;
	}

	@Override
	public void setCreator(String creator) {
		this.creator = creator;
	}

	@Override
	public int getItemState() {
		return state;
	}

	@Override
	public void setItemState(int state) {
		this.state = state;
	}

	/**
	 * Returns the name, which is null when no name has been set.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Two tags are equal when they are the same class and have the same uuid, whatever their
	 * names; this tag's uuid must not be null or the call throws.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Tag tag = (Tag) o;

		if (!getUuid().equals(tag.getUuid()))
			return false;

		return true;
	}

	/**
	 * Hashes the uuid alone, matching equals. It throws if the uuid is null, so a tag needs an id
	 * before going into a hash set or map.
	 */
	@Override
	public int hashCode() {
		return getUuid().hashCode();
	}
}
