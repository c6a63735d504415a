/*
 * Persists one operational calendar row and caches the OperationalEvent rows linked to it through
 * their operationalCalendarId column. The event list is loaded from the database on first use by
 * addEvent, getEvent, removeEvent or getSchedulableEventMap, and later calls work on that cached
 * list. saveCalendarAndEventOperations writes the calendar and then every cached event, while
 * removeEvent deletes from the database at once. getEventCount always queries the database, so it
 * does not count unsaved additions to the cache.
 */
package com.obnetec.domain.model.calendar;

import com.obnetec.api.model.Calendar;
import com.obnetec.api.model.attributes.Month;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

import java.util.ArrayList;
import java.util.List;

@Table("OperationalCalendar")
public class OperationalCalendar extends Model implements Calendar {
    @Key
    @Column("_id")
    String id;

    @Column("name")
    String name;

    /**
     * Holds an OperationalCalendarTypes constant name, not the enum itself.
     */
    @Column("calendarType")
    String calendarType;

    @Column("color")
    int color;

    @Column("calendarId")
    long calendarId;

    @Column("tenantId")
    String tenantId;

    @Column("createdBy")
    String createdBy;

    @Column("creationDate")
    long creationDate;

    @Column("state")
    int state;

    /**
     * Not a column; it stays null until one of the loading methods fills it from the database.
     */
    List<OperationalEvent> events;

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id){ this.id = id;}
    public String getTenantId(){return tenantId;}
    public void setTenantId(String tenantId) {this.tenantId = tenantId;}

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public OperationalCalendar setTitle(String name) {
        this.name = name;
        return this;
    }


    public OperationalCalendarTypes getCalendarType() {
        // valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException when the column is null.
        return OperationalCalendarTypes.valueOf(calendarType);
    }

    @Override
    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarType(OperationalCalendarTypes mobType) {
        this.calendarType = mobType.name();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The event is only cached here. It reaches the database on saveCalendarAndEventOperations,
     * and later loads find it only if its operationalCalendarId equals this id.
     */
    public void addEvent(OperationalEvent event){
        if (this.events == null){
            this.events = getListFromDatabase();
        }

        this.events.add(event);
    }

    public OperationalEvent getEvent(String eventName, Month month){
        if (this.events == null){
            this.events = getListFromDatabase();
        }

        for (OperationalEvent event : this.events){
            // Returns the first event whose title and month both match, or null; every cached
            // event needs a non-null title.
            if (event.getTitle().equals(eventName) && event.getMonth() == month){
                return event;
            }
        }

        return null;
    }

    public boolean removeEvent(String eventName, Month month){
        boolean removed = false;
        OperationalEvent found = null;
        if (this.events == null){
            this.events = getListFromDatabase();
        }

        for (OperationalEvent e : this.events) {
            if (e.getTitle().equals(eventName) && e.getMonth() == month){
                // The row is deleted before the cached entry is dropped, and only the first match
                // is removed.
                e.delete(null);
                removed = true;
                found = e;
                break;
            }
        }

        if (removed && found != null){
            this.events.remove(found);
        }

        return removed;

    }
    public void saveCalendarAndEventOperations(){
            save();
            if (events != null) {
                for (OperationalEvent e : this.events) {
                    e.save();
                }
            }
        }


    /**
     * Binds this calendar's id to the query parameter and takes the list from the cursor before
     * closing it.
     */
    private List<OperationalEvent> getListFromDatabase(){
        List<OperationalEvent> events = new ArrayList<OperationalEvent>();
        ManyQuery<OperationalEvent> manyQuery = Query.many(OperationalEvent.class,
                "select * from OperationalEvent where operationalCalendarId = ?", id);
        CursorList<OperationalEvent> cursorList = manyQuery.get();
        events = cursorList.asList();
        cursorList.close();
        return events;
    }
    /**
     * Counts rows with a fresh query on each call instead of using the cached list.
     */
    public int getEventCount(){
        ManyQuery<OperationalEvent> manyQuery = Query.many(OperationalEvent.class,
                "select * from OperationalEvent where operationalCalendarId = ?", id);
        CursorList<OperationalEvent> cursorList = manyQuery.get();
        int count = cursorList.size();
        cursorList.close();
        return count;
    }

    public List<OperationalEvent> getSchedulableEventMap() {

        if (this.events == null) {
            events = getListFromDatabase();
        }
        return this.events;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {

    }

    @Override
    public String toString() {
        return name;
    }

    public OperationalCalendar(String name, OperationalCalendarTypes calendarType, String createdBy, long creationDate, int state){
        this.name = name;
        this.calendarType = calendarType.name();
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.state = state;
        setUuid(name);
    }

    public OperationalCalendar(){

    }

}
