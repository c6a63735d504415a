package com.obnetec.domain.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.obnetec.domain.persistence.exceptions.SprinklesNotInitializedException;
import com.obnetec.domain.persistence.typeserializers.BitmapSerializer;
import com.obnetec.domain.persistence.typeserializers.BlobSerializer;
import com.obnetec.domain.persistence.typeserializers.BooleanSerializer;
import com.obnetec.domain.persistence.typeserializers.DoubleSerializer;
import com.obnetec.domain.persistence.typeserializers.FloatSerializer;
import com.obnetec.domain.persistence.typeserializers.IntSerializer;
import com.obnetec.domain.persistence.typeserializers.JsonSerializer;
import com.obnetec.domain.persistence.typeserializers.LongSerializer;
import com.obnetec.domain.persistence.typeserializers.StringSerializer;
import com.obnetec.domain.persistence.typeserializers.TypeSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the one database of the app and the migrations that build it.
 * <p>
 * The version given to {@link #init} is the schema version once every registered migration has
 * run, and the migrations are its last steps in registration order: with version V and n
 * migrations, migration i (from 0) takes the schema from V - n + i to V - n + i + 1. A new database
 * runs them all; an existing one runs those past its stored version. So a new step is added at
 * the end together with a bump of the version.
 */
public class Sprinkles {

    /**
     * Package-visible so Utils can reach the serializers; set by init.
     */
    static Sprinkles sInstance;

    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Migration> migrations = new ArrayList<>();
    private final Map<Class<?>, TypeSerializer<?>> typeSerializers = new HashMap<>();
    /** Enums, LatLng and any other object type are stored as JSON with their class name. */
    private final TypeSerializer<?> defaultSerializer = new JsonSerializer();
    private SQLiteDatabase database;

    private Sprinkles(Context context, String databaseName, int databaseVersion) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;

        register(new StringSerializer(), String.class);
        register(new IntSerializer(), int.class, Integer.class);
        register(new LongSerializer(), long.class, Long.class);
        register(new DoubleSerializer(), double.class, Double.class);
        register(new FloatSerializer(), float.class, Float.class);
        register(new BooleanSerializer(), boolean.class, Boolean.class);
        register(new BlobSerializer(), byte[].class);
        register(new BitmapSerializer(), Bitmap.class);
    }

    /**
     * Sets up the database of the given name; it is opened (created or upgraded) by the first
     * {@link #getDatabase()}, so migrations are added in between. A second call starts over with
     * a new set of migrations.
     */
    public static synchronized Sprinkles init(Context context, String databaseName, int databaseVersion) {
        // The old connection is closed; the new instance reopens the database on the next
        // getDatabase.
        if (sInstance != null && sInstance.database != null) {
            sInstance.database.close();
        }
        // The application context, so the singleton does not hold an Activity.
        sInstance = new Sprinkles(context.getApplicationContext(), databaseName, databaseVersion);
        return sInstance;
    }

    public void addMigration(Migration migration) {
        migrations.add(migration);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sInstance == null) {
            throw new SprinklesNotInitializedException();
        }
        if (sInstance.database == null) {
            // Opening runs onCreate or onUpgrade here, with the migrations registered by now; ones
            // added later do not run for this open.
            sInstance.database = new OpenHelper(sInstance).getWritableDatabase();
        }
        return sInstance.database;
    }

    TypeSerializer getTypeSerializer(Class<?> type) {
        // Lookup is by exact class, hence primitive and boxed types are registered separately.
        TypeSerializer<?> serializer = typeSerializers.get(type);
        return serializer != null ? serializer : defaultSerializer;
    }

    private void register(TypeSerializer<?> serializer, Class<?>... types) {
        for (Class<?> type : types) {
            typeSerializers.put(type, serializer);
        }
    }

    private void runMigrations(SQLiteDatabase db, int fromIndex) {
        // A negative start, from a stored version below the first migration's, runs them all.
        for (int i = Math.max(0, fromIndex); i < migrations.size(); i++) {
            migrations.get(i).doMigration(db);
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        private final Sprinkles sprinkles;

        OpenHelper(Sprinkles sprinkles) {
            // A stored version above this one goes to the default onDowngrade, which throws.
            super(sprinkles.context, sprinkles.databaseName, null, sprinkles.databaseVersion);
            this.sprinkles = sprinkles;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new database runs every migration from the first.
            sprinkles.runMigrations(db, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Example: version 5 with 3 migrations gives base 2; upgrading from 3 starts at index
            // 1 and runs migrations 1 and 2.
            int baseVersion = newVersion - sprinkles.migrations.size();
            sprinkles.runMigrations(db, oldVersion - baseVersion);
        }
    }
}
