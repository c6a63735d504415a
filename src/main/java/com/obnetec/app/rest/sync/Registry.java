/*
 * Holds fixed, static tables that link short path keys to Syncable model classes, filled once when
 * the class loads. Non-record and record types sit in two two-way maps, so a key gives a class and
 * a class gives its key. Lookups try the non-record map first, then the record map. A merged
 * one-way map hands every registered class to store builders, and a separate set marks the classes
 * allowed as public types.
 */
package com.obnetec.app.rest.sync;

import com.obnetec.api.capability.Syncable;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.doc.ChemicalCatalog;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.place.FarmBounds;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.CalvingRecord;
import com.obnetec.domain.model.record.ChemicalRecord;
import com.obnetec.domain.model.record.CrutchingRecord;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedOnOfferTargetRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.MicronRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.model.record.PastureMovementRecord;
import com.obnetec.domain.model.record.PregnancyRecord;
import com.obnetec.domain.model.record.PregnancyRecordSheep;
import com.obnetec.domain.model.record.RainfallRecord;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.ScoreRecord;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.ShearRecord;
import com.obnetec.domain.model.record.SyncSumAndCount;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.sensor.Sensor;
import com.obnetec.domain.model.task.Task;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

/**
 * Registry mapping path keys to Syncable classes and back.
 */
public class Registry {
    // Keys for non-record types.
    private static BidiMap<String, Class<? extends Syncable>> pathRegistry = new DualHashBidiMap<>();
    // Keys for record types.
    private static BidiMap<String, Class<? extends Syncable>> pathRecordRegistry = new DualHashBidiMap<>();
    /**
     * Union of both maps, filled by putAll after them; because the record map is copied second, a
     * key present in both would point at the record class here.
     */
    private static Map<String, Class<? extends Syncable>> allRegistry = new HashMap<>();
    /**
     * Classes for which allowsPublicTypes answers true; only the three added below.
     */
    private static Set<Class<? extends Syncable>> allowsPublicTypes = new HashSet<>();


    static {
        // Each key and each class must appear once per map: a DualHashBidiMap drops the earlier
        // entry when a value is put again, so registering one class under two keys would leave
        // only the later key.
        pathRegistry.put("feed", Feed.class);
        pathRegistry.put("chemical", Chemical.class);
        pathRegistry.put("chemicalcatalog", ChemicalCatalog.class);
        pathRegistry.put("fertiliser", Fertilizer.class);
        pathRegistry.put("breed", Breed.class);
        pathRegistry.put("storage", Storage.class);
        pathRegistry.put("sensor", Sensor.class);
        pathRegistry.put("user", User.class);
        pathRegistry.put("category", MobLivestockGroup.class);
        pathRegistry.put("pasture", Pasture.class);
        pathRegistry.put("landmark", Landmark.class);
        pathRegistry.put("task", Task.class);
        pathRegistry.put("farmbounds", FarmBounds.class);
        // The key holds a slash and its class comes from the record package, yet it sits in the
        // non-record map, so getMapping finds it on the first try.
        pathRegistry.put("sync/catalog", SyncSumAndCount.class);
        pathRegistry.put("markerlocation", MarkerLocation.class);

        pathRecordRegistry.put("pregnancy", PregnancyRecord.class);
        pathRecordRegistry.put("pregnancysheep", PregnancyRecordSheep.class);
        pathRecordRegistry.put("calving", CalvingRecord.class);
        pathRecordRegistry.put("medical", ChemicalRecord.class);
        pathRecordRegistry.put("sale", SaleRecord.class);
        pathRecordRegistry.put("bought", BoughtRecord.class);
        pathRecordRegistry.put("weight", WeightRecord.class);
        pathRecordRegistry.put("rainfall", RainfallRecord.class);
        pathRecordRegistry.put("movement", MovementRecord.class);
        pathRecordRegistry.put("micron", MicronRecord.class);
        pathRecordRegistry.put("score", ScoreRecord.class);
        pathRecordRegistry.put("death", DeathRecord.class);
        pathRecordRegistry.put("shear", ShearRecord.class);
        pathRecordRegistry.put("crutching", CrutchingRecord.class);
        pathRecordRegistry.put("feedrecord", FeedRecord.class);
        pathRecordRegistry.put("comment", Comment.class);
        pathRecordRegistry.put("cultivation", CultivationRecord.class);
        pathRecordRegistry.put("seedrecord", SeedRecord.class);
        pathRecordRegistry.put("harvest", HarvestRecord.class);
        pathRecordRegistry.put("improvement", ImprovementRecord.class);
        pathRecordRegistry.put("pasturemovement", PastureMovementRecord.class);
        pathRecordRegistry.put("wormtest", WormTestRecord.class);
        pathRecordRegistry.put("pasturegrowthrate", PastureGrowthRateRecord.class);
        pathRecordRegistry.put("feedonoffer", FeedOnOfferRecord.class);
        pathRecordRegistry.put("feedonoffertarget", FeedOnOfferTargetRecord.class);

        // Must run after both maps are filled; the merged map holds its own entries, so anything
        // put into the two-way maps later would not reach it.
        allRegistry.putAll(pathRegistry);
        allRegistry.putAll(pathRecordRegistry);

        allowsPublicTypes.add(ChemicalCatalog.class);
        allowsPublicTypes.add(Breed.class);
        allowsPublicTypes.add(Feed.class);
    }

    /**
     * Returns the values view of the merged map, one entry per key, in HashMap order, which is
     * unspecified; SyncStoreFactory builds one local and one remote store from each class it
     * yields.
     */
    static Collection<Class<? extends Syncable>> getAllRegistries() {
        return allRegistry.values();
    }

    /**
     * True only for classes in the set; matching is by Class equality, so a subclass of Feed would
     * answer false.
     */
    public static boolean allowsPublicTypes(Class<? extends Syncable> clazz) {
        return allowsPublicTypes.contains(clazz);
    }


    /**
     * Example: "medical" misses the non-record map, so the record map returns
     * ChemicalRecord.class; an unknown key returns null from both.
     */
    static Class<? extends Syncable> getMapping(String key) {
        Class<? extends Syncable> result = pathRegistry.get(key);
        if (result == null) {
            result = pathRecordRegistry.get(key);
        }
        return result;
    }

    /**
     * Reverse lookup through the two-way maps, e.g. Comment.class gives "comment"; a class
     * registered in neither map yields null. The parameter is a raw Class, so any class may be
     * passed.
     */
    public static String getReverseMapping(Class theClass) {
        String result = pathRegistry.getKey(theClass);
        if (result == null) {
            result = pathRecordRegistry.getKey(theClass);
        }
        return result;
    }
}
