/*
 * Copies MobLivestockGroup objects. deepClone makes an independent copy by round-tripping the
 * object through Java serialization in memory. clone builds on deepClone, carrying the pasture id
 * across and optionally stamping a new uuid and modification time. split uses clone to build a new
 * mob of a given size placed in another pasture. The user field is filled by the injection
 * adapter, while context comes from the constructor.
 */
package com.obnetec.app.services;

import android.content.Context;

import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

public class CopyService {

    @Inject
    User user;
    Context context;

    public CopyService(final Context context) {
        this.context = context;
    }

    // Copies the instance by serializing and deserializing it
    private <T> T deepClone(Class<T> clazz, T instance) {
        // The instance and everything it references must be serializable; a
        // NotSerializableException is an IOException, so that case also ends in a null return.
        T copy = null;
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(instance);

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            copy = clazz.cast(ois.readObject());
        } catch (IOException | ClassNotFoundException e) {
            // a failed copy returns null
        }
        return copy;
    }

    public MobLivestockGroup clone(MobLivestockGroup source, boolean createNewUUID, boolean setLastUpdated) {
        // When the copy fails, deepClone returns null and the following call throws
        // NullPointerException.
        MobLivestockGroup result = deepClone(MobLivestockGroup.class, source);
        result.setPastureId(source.getPastureId());
        // Both flags are independent; with both false the result keeps the source's uuid and
        // modification date.
        if (setLastUpdated) {
            result.setLastModifiedDate(new Date().getTime());
        }
        if (createNewUUID) {
            result.setUuid(UUID.randomUUID().toString());
        }
        return result;
    }

    /**
     * Returns a new mob holding count animals in destinationPasture, with its mob id nulled, a
     * fresh uuid and current time, and no current joins. The source object is not changed here, so
     * its own size stays as it was.
     */
    public MobLivestockGroup split(MobLivestockGroup source, int count, Pasture destinationPasture) {
        MobLivestockGroup result = clone(source, true, true);
        result.setMobId(null);
        result.setMobSize(count);
        result.setPastureId(destinationPasture.getUuid());
        result.setPasture(destinationPasture);
        result.setUuid(UUID.randomUUID().toString());
        result.setLastModifiedDate(new Date().getTime());
        result.clearAllCurrentJoins();
        return result;
    }
}
