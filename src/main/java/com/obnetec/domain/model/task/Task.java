/*
 * Persisted task asset that adds a due date, completion state, assignees, a rating and links to
 * paddock, mob group and animal ids on top of the Asset fields. It has three encodings that must
 * be kept in step. A Cursor constructor reads each column listed in FIELDS by name; a Parcel
 * writer and reader depend on identical order; getContentValues writes only a subset of columns.
 * Jackson output carries an "@class" property so the concrete class can be restored on read. Days
 * left are cached in daysRemaining, set by setDueDate or computed lazily by getDaysLeft.
 */
package com.obnetec.domain.model.task;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

@Table(Task.TABLE_NAME)
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class Task extends Asset implements Parcelable, Comparable<Task> {

	public final static String TABLE_NAME = "Task";

	private final static String COL_TITLE = "title";
	private final static String COL_DESC = "description";
	public final static String COL_DUE_DATE = "dueDate";
	private static final String COL_LAT = "latitude";
	private static final String COL_LONG = "longitude";
	private final static String COL_PADDOCK = "paddockId";
	private final static String COL_ASSIGNEE = "assignees";
	private static final String COL_CREATOR = "creator";
	public static final String COL_ID = "_id";
	private static final String COL_EVENTURI = "eventUri";
	private static final String COL_STATE = "state";
	private static final String COL_CREATION_DATE = "creationDate";
	private static final String COL_MOB_GROUP_ID = "mobGroupId";
	private static final String COL_META = "meta";
	private static final String COL_SOLD_OR_REMOVED_DATE = "soldOrRemovedDate";
	private static final String COL_LAST_MODIFIER = "lastModifier";
	private static final String COL_RATING = "rating";
	private static final String COL_COMPLETE_DATE = "completionDate";
	private static final String COL_COMPLETED_BY = "completedBy";
	private static final String COL_TENANT_ID = "tenantId";
	public static final String COL_COMPLETED = "completed";

	/**
	 * Column names the Cursor constructor reads; a query must project at least these, or
	 * getColumnIndex returns -1 for the missing one.
	 */
	public static final String[] FIELDS = { COL_ID, COL_CREATION_DATE, COL_STATE, COL_TENANT_ID, COL_LAST_MODIFIER, COL_SOLD_OR_REMOVED_DATE, COL_MOB_GROUP_ID, COL_META, COL_TITLE, COL_DESC, COL_PADDOCK, COL_DUE_DATE, COL_ASSIGNEE, COL_CREATOR,
			COL_RATING, COL_COMPLETED, COL_LAT, COL_LONG, COL_EVENTURI, COL_COMPLETE_DATE, COL_COMPLETED_BY };

	public static final String META_DISPLAY_NAME = "display_name";

	@Column("cattleId")
	String cattleId;

	@Column("sheepId")
	String sheepId;

	@Column("ramOrBullId")
	String ramOrBullId;

	@Column("taskId")
	String taskId;

	@Column(Task.COL_ASSIGNEE)
	String assignees;

	@Column(Task.COL_DUE_DATE)
	long dueDate;

	@Column(Task.COL_COMPLETED)
	boolean completed;

	@Column(Task.COL_COMPLETE_DATE)
	long completionDate;

	@Column(Task.COL_COMPLETED_BY)
	String completedBy;

	// -1 means not yet computed
	int daysRemaining = -1;

	@Column(Task.COL_PADDOCK)
	String paddockId;

	@Column("eventUri")
	String eventUri;

	@Column("calendarId")
	String calendarId;

	@Column(Task.COL_MOB_GROUP_ID)
	String mobGroupId;

	@Column(Task.COL_RATING)
	float rating;

	/**
	 * Reads one row by column name; completed is stored as an integer and only 1 counts as true.
	 * dueDate is assigned directly, so daysRemaining stays -1 until getDaysLeft computes it.
	 */
	public Task(Cursor cursor) {
		assignees = cursor.getString(cursor.getColumnIndex(COL_ASSIGNEE));
		dueDate = cursor.getLong(cursor.getColumnIndex(COL_DUE_DATE));
		int c = cursor.getInt(cursor.getColumnIndex(COL_COMPLETED));
		completed = c == 1;
		completionDate = cursor.getLong(cursor.getColumnIndex(COL_COMPLETE_DATE));
		completedBy = cursor.getString(cursor.getColumnIndex(COL_COMPLETED_BY));
		rating = cursor.getFloat(cursor.getColumnIndex(COL_RATING));
		paddockId = cursor.getString(cursor.getColumnIndex(COL_PADDOCK));
		title = cursor.getString(cursor.getColumnIndex(COL_TITLE));
		description = cursor.getString(cursor.getColumnIndex(COL_DESC));
		latitude = cursor.getDouble(cursor.getColumnIndex(COL_LAT));
		longitude = cursor.getDouble(cursor.getColumnIndex(COL_LONG));
		creator = cursor.getString(cursor.getColumnIndex(COL_CREATOR));
		uuid = cursor.getString(cursor.getColumnIndex(COL_ID));
		eventUri = cursor.getString(cursor.getColumnIndex(COL_EVENTURI));
		creationDate = cursor.getLong(cursor.getColumnIndex(COL_CREATION_DATE));
		state = cursor.getInt(cursor.getColumnIndex(COL_STATE));
		tenantId = cursor.getString(cursor.getColumnIndex(COL_TENANT_ID));
		lastModifier = cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIER));
		soldOrRemovedDate = cursor.getLong(cursor.getColumnIndex(COL_SOLD_OR_REMOVED_DATE));
		mobGroupId = cursor.getString(cursor.getColumnIndex(COL_MOB_GROUP_ID));
		setMeta(cursor.getString(cursor.getColumnIndex(COL_META)));
	}

	public Task() {
	};

	public AssetType getAssetType() {
		return AssetType.TASK;
	};

	/**
	 * Splits the comma string without trimming: null gives an empty list, "u1,u2" gives [u1, u2],
	 * and an empty string gives one empty entry.
	 */
	@JsonIgnore
	public List<String> getAssigneesList() {
		List<String> users = new ArrayList<String>();
		if (assignees != null) {
			String[] assigneesSplit = assignees.split(",");
			for (String assignee : assigneesSplit) {
				users.add(assignee);
			}
		}
		return users;
	}

	/**
	 * Orders by due date ascending, so a due date of 0 sorts before any later time.
	 */
	@Override
	public int compareTo(Task another) {
		return Long.compare(getDueDate(), another.getDueDate());
	}

	public String getAssignees() {
		return assignees;
	}

	public void setAssignees(String assignees) {
		this.assignees = assignees;
	}

	public String getRamOrBullId() {
		return ramOrBullId;
	}

	public void setRamOrBullId(String ramOrBullId) {
		this.ramOrBullId = ramOrBullId;
	}

	public String getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}

	public long getDueDate() {
		return dueDate;
	}

	/**
	 * Also refreshes the daysRemaining cache from the current clock. Days.daysBetween counts whole
	 * days and truncates, so a due time 36 hours ahead gives 1 and one 36 hours past gives -1.
	 */
	public void setDueDate(long dueDate) {
		this.dueDate = dueDate;
		LocalDateTime current = new LocalDateTime(System.currentTimeMillis());
		LocalDateTime due = new LocalDateTime(dueDate);
		daysRemaining = Days.daysBetween(current, due).getDays();
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * Computes lazily when the cache holds -1, so a real result of -1 (due about a day ago) is
	 * recomputed on every call. Once set, the value does not change as time passes until
	 * setDueDate runs again.
	 */
	public int getDaysLeft() {
		if (daysRemaining == -1) {
			LocalDateTime current = new LocalDateTime(System.currentTimeMillis());
			LocalDateTime due = new LocalDateTime(getDueDate());
			daysRemaining = Days.daysBetween(current, due).getDays();
		}
		return daysRemaining;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSheepId() {
		return sheepId;
	}

	public void setSheepId(String sheepId) {
		this.sheepId = sheepId;
	}

	public String getPaddockId() {
		return paddockId;
	}

	public String getCattleId() {
		return cattleId;
	}

	public void setCattleId(String cattleId) {
		this.cattleId = cattleId;
	}

	public void setPaddockId(String paddockId) {
		this.paddockId = paddockId;
	}

	public String getEventUri() {
		return eventUri;
	}

	public void setEventUri(String eventUri) {
		this.eventUri = eventUri;
	}

	public String getCompletedBy() {
		return completedBy;
	}

	public void setCompletedBy(String completedBy) {
		this.completedBy = completedBy;
	}

	public long getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(long completionDate) {
		this.completionDate = completionDate;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getMobGroupId() {
		return mobGroupId;
	}

	public void setMobGroupId(String mobGroupId) {
		this.mobGroupId = mobGroupId;
	}

	/**
	 * Appends with a comma, or sets the value when the list is null or empty. Duplicates are not
	 * checked, so adding "u1" to "u1" gives "u1,u1".
	 */
	public void addAssignee(String assignee) {
		assignees = (assignees == null || assignees.isEmpty()) ? assignee : assignees + "," + assignee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed order that the Parcel constructor reads back one for one. Any field
	 * added or moved must change both methods at the same position and with the same type, or
	 * every later value is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(assignees);
		dest.writeLong(dueDate);
		dest.writeByte((byte) (completed ? 1 : 0));
		dest.writeLong(completionDate);
		dest.writeString(completedBy);
		dest.writeString(eventUri);
		dest.writeFloat(rating);
		dest.writeString(uuid);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeLong(creationDate);
		dest.writeLong(lastModifiedDate);
		dest.writeLong(lastSyncDate);
		dest.writeLong(lastSyncCounter);
		dest.writeString(creator);
		dest.writeString(lastModifier);
		dest.writeInt(state);
		dest.writeLong(creationDate);
		dest.writeInt(state);
		dest.writeString(tenantId);
		dest.writeString(mobGroupId);
		dest.writeString(lastModifier);
		dest.writeLong(soldOrRemovedDate);
		// Writes getMeta() rather than the raw field, and the reader passes it back through
		// setMeta.
		dest.writeString(getMeta());
		dest.writeString(paddockId);
		// Coordinates go through writeValue as boxed values, which the reader casts back to
		// Double.
		dest.writeValue(latitude);
		dest.writeValue(longitude);
		dest.writeString(calendarId);
		dest.writeString(cattleId);
		dest.writeString(sheepId);
		dest.writeString(ramOrBullId);
		dest.writeString(taskId);
	}

	private Task(Parcel in) {
		assignees = in.readString();
		dueDate = in.readLong();
		completed = in.readByte() != 0;
		completionDate = in.readLong();
		completedBy = in.readString();
		eventUri = in.readString();
		rating = in.readFloat();
		uuid = in.readString();
		title = in.readString();
		description = in.readString();
		creationDate = in.readLong();
		lastModifiedDate = in.readLong();
		lastSyncDate = in.readLong();
		lastSyncCounter = in.readLong();
		creator = in.readString();
		lastModifier = in.readString();
		state = in.readInt();
		creationDate = in.readLong();
		state = in.readInt();
		tenantId = in.readString();
		mobGroupId = in.readString();
		lastModifier = in.readString();
		soldOrRemovedDate = in.readLong();
		setMeta(in.readString());
		paddockId = in.readString();
		latitude = (Double) in.readValue(Double.class.getClassLoader());
		longitude = (Double) in.readValue(Double.class.getClassLoader());
		calendarId = in.readString();
		cattleId = in.readString();
		sheepId = in.readString();
		ramOrBullId = in.readString();
		taskId = in.readString();
	}

	/**
	 * Lets Android rebuild a Task from a Parcel through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
		public Task createFromParcel(Parcel source) {
			return new Task(source);
		}

		public Task[] newArray(int size) {
			return new Task[size];
		}
	};

	@Override
	public String toString() {
		return title;
	}

	@Override
	protected void afterCreate() {
	}

	/**
	 * Holds only part of the columns. Id, creation date, state, tenant, modifier, mob group, meta
	 * and soldOrRemovedDate are left out, so an update built from these values leaves those
	 * columns as they are. Completed is written as 1 or 0 to match the Cursor constructor.
	 */
	@JsonIgnore
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(COL_TITLE, title);
		values.put(COL_DESC, description);
		values.put(COL_DUE_DATE, dueDate);
		values.put(COL_LAT, latitude);
		values.put(COL_LONG, longitude);
		values.put(COL_COMPLETED, completed ? 1 : 0);
		values.put(COL_PADDOCK, paddockId);
		values.put(COL_CREATOR, creator);
		values.put(COL_ASSIGNEE, assignees);
		values.put(COL_RATING, rating);
		values.put(COL_EVENTURI, eventUri);
		values.put(COL_COMPLETE_DATE, completionDate);
		values.put(COL_COMPLETED_BY, completedBy);

		return values;
	}
}
