/*
 * Persists one scheduled task as a row whose main payload is an opaque byte array, stored next to
 * the asset it concerns, its creator, title, creation time and an isMob flag. The id field is the
 * row key and is exposed through the uuid accessors. getPendingIntent builds the broadcast
 * PendingIntent that carries a task id back to a given receiver class.
 */
package com.obnetec.domain.model.schedulable;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("SerializedTasks")
public class SerializedTasks extends Model {

    @Column("_id") @Key
    String id;

    @Column("assetId")
    long assetId;

    @Column("assetType")
    String assetType;

    @Column("creator")
    String creator;

    @Column("title")
    String title;

    @Column("isMob")
    boolean isMob;

    @Column("created")
    long created;

    /**
     * The getter and setter pass the same array reference without copying, so changes made to the
     * array after setSerializedTask show through getSerializedTask.
     */
    @Column("serializedTask")
    byte[] serializedTask;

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
        return title;
    }

    /**
     * Returns this, typed as Identifiable, so a chained call sees only that interface.
     */
    @Override
    public Identifiable setTitle(String title) {
        this.title = title;
        return this;
    }

    public byte[] getSerializedTask() {
        return serializedTask;
    }

    /**
     * This uses the id argument, not this.id. Intent equality ignores extras, so the request code
     * is derived from the id to keep each task's PendingIntent and SCHEDULED_TASK_ID distinct.
     */
    public PendingIntent getPendingIntent(final Context context, final Class receiver, final String id) {
        // Naming the receiver class makes the Intent explicit, so the broadcast is addressed to
        // that one component.
        final Intent i = new Intent(context, receiver);
        i.putExtra("SCHEDULED_TASK_ID", id);
        // A null id gives request code 0, while id "a" gives "a".hashCode(), which is 97; with
        // flags 0 an existing matching PendingIntent is returned unchanged, keeping the extra it
        // was first created with.
        return PendingIntent.getBroadcast(context, id == null ? 0 : id.hashCode(), i, 0);
    }

    public void setSerializedTask(byte[] serializedTask) {
        this.serializedTask = serializedTask;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public boolean isMob() {
        return isMob;
    }

    public void setMob(boolean mob) {
        isMob = mob;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {

    }
}
