/*
 * Stores arbitrary objects in one TEXT column as the class's fully qualified name, an "@", and
 * Gson's JSON for the object, and rebuilds them from that form. pack and toSql write the string.
 * unpack splits it and resolves the class name through a static cache shared by all instances,
 * falling back to class loaders on a miss. Gson then builds an instance of that class. The cache
 * is preloaded with the model classes named by the constants, so rows holding those types never go
 * through a class loader.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.domain.model.action.Actions;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.calendar.OperationalCalendarTypes;
import com.obnetec.domain.model.calendar.OperationalEventAction;
import com.obnetec.domain.model.inventory.InventoryType;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.inventory.StorageType;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Json serialization!
 */
public class JsonSerializer implements TypeSerializer<Object> {

    /**
     * Log tag for class-loading failures in unpack.
     */
    public static final String CLASS_NAME = JsonSerializer.class.getName();
    private static final Map<String, Class<?>> loadedClassesCache = new HashMap<>();
    /**
     * Each constant is the getName() of the class cached under it in the static block, so it
     * matches the prefix pack writes for that type.
     */
    public static final String LATLNG = "com.google.android.gms.maps.model.LatLng";
    public static final String SUBTYPE_CLASS = "com.obnetec.api.model.Subtype";
    public static final String SUBTYPE_ASSETTYPE = "com.obnetec.api.model.AssetType";
    public static final String SUBTYPE_ACTIONS = "com.obnetec.domain.model.action.Actions";
    public static final String OPERATIONAL_CALENDAR_TYPES = "com.obnetec.domain.model.calendar.OperationalCalendarTypes";
    public static final String OPERATIONAL_EVENT_ACTION = "com.obnetec.domain.model.calendar.OperationalEventAction";
    public static final String ORIGIN = "com.obnetec.domain.model.animals.Origin";
    public static final String SCALE_TYPE = "com.obnetec.domain.model.inventory.ScaleType";
    public static final String STORAGE_TYPE = "com.obnetec.domain.model.inventory.StorageType";
    public static final String INVENTORY_TYPE = "com.obnetec.domain.model.inventory.InventoryType";

    static {
        // preload the class cache with the known model classes
        loadedClassesCache.put(LATLNG, LatLng.class);
        loadedClassesCache.put(SUBTYPE_CLASS, Subtype.class);
        loadedClassesCache.put(SUBTYPE_ASSETTYPE, AssetType.class);
        loadedClassesCache.put(SUBTYPE_ACTIONS, Actions.class);
        loadedClassesCache.put(OPERATIONAL_CALENDAR_TYPES, OperationalCalendarTypes.class);
        loadedClassesCache.put(OPERATIONAL_EVENT_ACTION, OperationalEventAction.class);
        loadedClassesCache.put(ORIGIN, Origin.class);
        loadedClassesCache.put(SCALE_TYPE, ScaleType.class);
        loadedClassesCache.put(STORAGE_TYPE, StorageType.class);
        loadedClassesCache.put(INVENTORY_TYPE, InventoryType.class);
    }

    @Override
    public Object unpack(Cursor c, String name, boolean isPrimitive) {
        try {
            Object obj = null;
            // A SQL NULL in the column is returned as null.
            final String value = c.getString(c.getColumnIndexOrThrow(name));
            if (value != null) {
                // The limit of 2 splits at the first "@" only, so an "@" inside the JSON stays
                // there: "a.B@{"m":"x@y"}" gives "a.B" and {"m":"x@y"}.
                final String[] classVal = value.split("@", 2);
                Class<?> theClass = loadedClassesCache.get(classVal[0]);
                if (theClass == null) {
                    // cache miss!
                    try {
                        // The system class loader is tried first. If it throws
                        // ClassNotFoundException or NoClassDefFoundError, the thread's context
                        // class loader is tried, and a class found by either is cached.
                        theClass = ClassLoader.getSystemClassLoader().loadClass(classVal[0]);
                        // cache it for later
                        loadedClassesCache.put(classVal[0], theClass);
                    } catch (ClassNotFoundException ex) {
                        Log.e(CLASS_NAME, ex.getMessage(), ex);
                        // A ClassNotFoundException from this fallback escapes the inner handler
                        // and reaches the outer catch, which rethrows it wrapped in a
                        // RuntimeException.
                        theClass = Thread.currentThread().getContextClassLoader().loadClass(classVal[0]);
                        if (theClass != null) {
                            // cache it for later
                            loadedClassesCache.put(classVal[0], theClass);
                        }
                    } catch (NoClassDefFoundError error) {
                        theClass = Thread.currentThread().getContextClassLoader().loadClass(classVal[0]);
                        if (theClass != null) {
                            // cache it for later
                            loadedClassesCache.put(classVal[0], theClass);
                        }
                    }
                }

                if (theClass == null) {
                    Log.e(CLASS_NAME, String.format("Could not load class %s for json object %s", classVal[0], classVal[1]));
                } else {
                    // Gson builds the instance from the JSON part alone, with the class from the
                    // prefix deciding the type.
                    obj = new Gson().fromJson(classVal[1], theClass);
                }
            }
            return obj;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void pack(Object object, ContentValues cv, String name) {
        if (object != null) {
            // A null object adds no entry for the column to cv.
            cv.put(name, object.getClass().getName() + "@" + new Gson().toJson(object));
        }
    }

    @Override
    public String toSql(Object object) {
        return object.getClass().getName() + "@" + new Gson().toJson(object);
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.TEXT;
    }

}
