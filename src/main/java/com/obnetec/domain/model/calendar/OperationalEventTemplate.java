/*
 * Describes a reusable calendar event pattern that is stored through the Model table mapping and
 * turned into new OperationalEvent instances on demand. The default month and the event action are
 * enum values, but they are kept as their constant names in String columns and converted back on
 * each read. Both toEvent overloads copy the template's title, description and recurrence settings
 * into a freshly created event. The two-argument form fills in fixed defaults and then replaces
 * the month.
 */
package com.obnetec.domain.model.calendar;

import com.obnetec.api.model.attributes.Month;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

@Table("OperationalEventTemplate")
public class OperationalEventTemplate extends Model {

    @Column("_id")
    @Key
    String id;

    @Column("state")
    String state;

    @Column("name")
    String name;

    @Column("description")
    String description;

    @Column("calendarType")
    OperationalCalendarTypes calendarType;

    @Column("defaultMonth")
    String defaultMonth;

    TimeUnit timeUnit;

    @Column("isReoccuring")
    boolean isReoccuring;

    @Column("reoccuringInterval")
    long reoccuringInterval;

    @Column("createdBy")
    String createdBy;

    @Column("creationDate")
    long creationDate;

    @Column("operationalEventAction")
    String operationalEventAction;

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String uuid) {
        this.id = uuid;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public OperationalEventTemplate setTitle(String title) {
        this.name = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public OperationalCalendarTypes getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(OperationalCalendarTypes calendarType) {
        this.calendarType = calendarType;
    }

    @Override
    public void setLastModifiedDate(long time) {

    }

    public boolean isReoccuring() {
        return isReoccuring;
    }

    public void setReoccuring(boolean reoccuring) {
        isReoccuring = reoccuring;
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

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     * Converts the stored name back with valueOf. A null string, or one that matches no Month
     * constant (possible through the String setter), throws instead of giving a default.
     */
    public Month getDefaultMonth() {
        return Month.valueOf(defaultMonth);
    }

    public void setDefaultMonth(Month defaultMonth) {
        this.defaultMonth = defaultMonth.name();
    }

    /**
     * Stores the string unchecked, so a value that is not a Month constant name only fails later
     * in getDefaultMonth.
     */
    public void setDefaultMonth(String defaultMonth) {
        this.defaultMonth = defaultMonth;
    }

    public OperationalEventAction getOperationalEventAction() {
        // Throws if the column is null, for example on an instance built with the no-argument
        // constructor and never given an action.
        return OperationalEventAction.valueOf(this.operationalEventAction);
    }

    public void setOperationalEventAction(OperationalEventAction operationalEventAction) {
        this.operationalEventAction = operationalEventAction.name();
    }

    /**
     * currentMonth and operationalEventAction must be non-null, because their names are read at
     * once.
     */
    public OperationalEventTemplate(String name, String description, OperationalCalendarTypes operationalCalendarTypes, OperationalEventAction operationalEventAction, Month currentMonth, boolean isReoccuring, long reoccuringInterval, TimeUnit timeUnit, String createdBy, long creationDate) {
        this.name = name;
        this.description = description;
        this.calendarType = operationalCalendarTypes;
        this.defaultMonth = currentMonth.name();
        this.timeUnit = timeUnit;
        this.isReoccuring = isReoccuring;
        this.reoccuringInterval = reoccuringInterval;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.operationalEventAction = operationalEventAction.name();
        // The key is the template name itself, so two templates with the same name get the same
        // key.
        this.setUuid(name);
    }

    /**
     * Leaves every field at its default, so defaultMonth and operationalEventAction stay null and
     * their getters throw until they are set.
     */
    public OperationalEventTemplate() {

    }

    /**
     * Creates the event through AssetFactory. Title, description, the recurrence flag and
     * interval, and the default month are copied from the template. Each long argument goes
     * straight to one event setter as passed. The creation date is the current time, and
     * isInstallation becomes the schedule-alarm flag.
     */
    public OperationalEvent toEvent(String operationalCalendarId, long organisationTargetId, long livestockTargetId, long productionGroupTargetId, String creator, boolean isInstallation) {
        OperationalEvent operationalEvent = AssetFactory.create(OperationalEvent.class);
        operationalEvent.setTitle(this.getTitle());
        operationalEvent.setDescription(this.getDescription());
        operationalEvent.setEventDate(organisationTargetId);
        operationalEvent.setEventTargetId(livestockTargetId);
        operationalEvent.setEventSecondaryTargetId(productionGroupTargetId);
        operationalEvent.setOperationalCalendarId(operationalCalendarId);
        operationalEvent.setCreationDate(new Date().getTime());
        operationalEvent.setCreatedBy(creator);
        operationalEvent.setReoccuring(this.isReoccuring());
        operationalEvent.setReoccuringInterval(this.getReoccuringInterval());
        operationalEvent.setScheduleAlarm(isInstallation);
        operationalEvent.setMonth(this.getDefaultMonth());
        return operationalEvent;
    }

    public OperationalEvent toEvent(String operationalCalendar, Month currentMonth) {
        // Fills fixed defaults: 0 for the organisation value, -1 for the livestock and
        // production-group targets, a system creator, and alarm scheduling switched on.
        OperationalEvent operationalEvent = this.toEvent(operationalCalendar, 0, -1, -1, "system@calendar.example", true);
        // Overwrites the template's default month, which the inner call set, with the caller's
        // month.
        operationalEvent.setMonth(currentMonth);
        DateTime schedulable = null;
        if(schedulable != null) {
            operationalEvent.setEventDate(schedulable.getMillis());
        }

        return operationalEvent;
    }
}
