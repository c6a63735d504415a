/*
 * Persists one operational event row, linked to its calendar by operationalCalendarId and tagged
 * with a month stored as the Month constant's name. Equality rests on the id alone, and hashCode
 * reads the same id as a number, so equal events always hash alike. The rest of the class exposes
 * the row's columns through plain accessors.
 */
package com.obnetec.domain.model.calendar;

import com.obnetec.api.model.attributes.Month;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("OperationalEvent")
public class OperationalEvent extends Model{

    @Key
    @Column("_id")
    String id;

    @Column("isReoccuring")
    boolean isReoccuring;

    @Column("reoccuringInterval")
    long reoccuringInterval;

    @Column("month")
    String  month;

    /**
     * Must equal the owning calendar's id for OperationalCalendar's query to load this event.
     */
    @Column("operationalCalendarId")
    String operationalCalendarId;

    @Column("eventTargetId")
    long eventTargetId;

    @Column("eventSecondaryTargetId")
    long eventSecondaryTargetId;

    @Column("name")
    String name;

    @Column("description")
    String description;

    @Column("eventDate")
    long eventDate;

    @Column("scheduleAlarm")
    boolean scheduleAlarm;

    @Column("alarmFired")
    boolean alarmFired;

    @Column("createdBy")
    String createdBy;

    @Column("creationDate")
    long creationDate;

    @Column("state")
    String state;



    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id){ this.id = id;}

    /**
     * The id must be a decimal integer within long range, or Long.valueOf throws
     * NumberFormatException. intValue keeps the low 32 bits, so id 4294967297 (2^32 + 1) hashes to
     * 1.
     */
    @Override
    public int hashCode(){
        return Long.valueOf(id).intValue();
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Events are equal when both ids are null or the ids are equal strings, whatever their other
     * fields hold; list removal in OperationalCalendar.removeEvent compares events this way.
     */
    @Override
    public boolean equals(Object o){

        return  o != null && o instanceof OperationalEvent
                && (this.id == null ? ((OperationalEvent)o).id == null : this.id.equals(((OperationalEvent)o).id));
    }

    /**
     * Throws IllegalArgumentException when the stored name matches no Month constant and
     * NullPointerException when none is stored.
     */
    public Month getMonth(){
        return Month.valueOf(this.month);
    }

    public void setMonth(Month month) {
        this.month = month.name();
    }

    public String getOperationalCalendarId() {
        return operationalCalendarId;
    }

    public void setOperationalCalendarId(String operationalCalendarId) {
        this.operationalCalendarId = operationalCalendarId;
    }

    public long getEventTargetId() {
        return eventTargetId;
    }

    public void setEventTargetId(long eventTargetId) {
        this.eventTargetId = eventTargetId;
    }

    public long getEventSecondaryTargetId() {
        return eventSecondaryTargetId;
    }

    public void setEventSecondaryTargetId(long eventSecondaryTargetId) {
        this.eventSecondaryTargetId = eventSecondaryTargetId;
    }

    @Override
    public String getTitle(){
        return name;
    }

    @Override
    public OperationalEvent setTitle(String title){
        name = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getEventDate() {
        return eventDate;
    }

    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }

    public boolean isScheduleAlarm() {
        return scheduleAlarm;
    }

    public void setScheduleAlarm(boolean scheduleAlarm) {
        this.scheduleAlarm = scheduleAlarm;
    }

    public boolean isAlarmFired() {
        return alarmFired;
    }

    public void setAlarmFired(boolean alarmFired) {
        this.alarmFired = alarmFired;
    }

    public boolean isReoccuring() {
        return isReoccuring;
    }

    public void setReoccuring(boolean isReoccuring) {
        this.isReoccuring = isReoccuring;
    }

    public long getReoccuringInterval() {
        return reoccuringInterval;
    }

    public void setReoccuringInterval(long reoccuringInterval) {
        this.reoccuringInterval = reoccuringInterval;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void setLastModifiedDate(long date) {

    }

    /**
     * Returns the same description field as getDescription.
     */
    public String getTemplateDescription(){
        return this.description;
    }
}
