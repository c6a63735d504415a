/*
 * Groups mobs into sets keyed by pasture id and asset type, so each set holds the mobs of one
 * animal type in one paddock. Two maps are kept in step: mobLists maps each key to its set, and
 * mobLookup maps each mob back to the key it was filed under. populate, update and remove all work
 * through the private add and the lookup map. Every public method is synchronized on the model,
 * and readers get fresh copies of the sets rather than the live ones.
 */
package com.obnetec.app.activity;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.animals.MobLivestockGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MobMapModel implements MapModel<MobLivestockGroup, Set<MobLivestockGroup>> {
    /**
     * Sets are never left empty: add only puts non-empty sets in, and remove drops a set once its
     * last mob is gone.
     */
    private final Map<PaddockAnimalTypePair, Set<MobLivestockGroup>> mobLists = new HashMap<>();
    /**
     * Holds the key each mob was filed under, so remove finds the old set even if the mob's
     * pasture or type has changed since it was added.
     */
    private final Map<MobLivestockGroup, PaddockAnimalTypePair> mobLookup = new HashMap<>();

    @Override
    public synchronized void clear() {
        mobLists.clear();
        mobLookup.clear();
    }

    @Override
    public synchronized void populate(Collection<MobLivestockGroup> mobs) {
        clear();
        for (MobLivestockGroup mob : mobs) {
            add(mob);
        }
    }

    @Override
    public synchronized boolean remove(MobLivestockGroup mob) {
        boolean success = false;
        PaddockAnimalTypePair existingKey = mobLookup.get(mob);

        // A mob that was never added has no stored key, so nothing changes and false is returned.
        if (existingKey != null) {
            Set<MobLivestockGroup> existingList = mobLists.get(existingKey);

            if (existingList != null) {
                success = existingList.remove(mob);
                if (existingList.isEmpty()) { // remove if empty
                    mobLists.remove(existingKey);
                }
            }

            mobLookup.remove(mob);
        }
        return success;
    }

    @Override
    public synchronized void update(MobLivestockGroup assetBase) {
        // Removing by the stored key and then adding by a fresh key moves a mob to a new set. For
        // example, a mob moved from paddock A to B leaves A's set and joins B's.
        remove(assetBase);
        add(assetBase);
    }

    /**
     * Not synchronized itself. It is only called from synchronized methods, which guard both maps.
     */
    private void add(MobLivestockGroup mob) {
        PaddockAnimalTypePair key = new PaddockAnimalTypePair(mob);
        Set<MobLivestockGroup> list = mobLists.get(key);
        if (list == null) {
            list = new HashSet<>();
            mobLists.put(key, list);
        }
        list.add(mob);

        mobLookup.put(mob, key);
    }

    @Override
    public synchronized Set<MobLivestockGroup> get(MobLivestockGroup key) {
        Set<MobLivestockGroup> list = mobLists.get(new PaddockAnimalTypePair(key));
        if (list == null) {
            // The fallback is an immutable empty set. A found set is copied, so callers never see
            // later changes to the model.
            list = Collections.emptySet();
        } else {
            list = new HashSet<>(list);
        }
        return list;
    }

    @Override
    public synchronized Collection<Set<MobLivestockGroup>> getAll() {
        Collection<Set<MobLivestockGroup>> values = mobLists.values();
        List<Set<MobLivestockGroup>> valuesCopy = new ArrayList<>(values.size());
        for (Set<MobLivestockGroup> mobList : values) {
            valuesCopy.add(new HashSet<>(mobList));
        }
        return valuesCopy;
    }

    static class PaddockAnimalTypePair {
        private final String mPaddockId;
        private final AssetType mType;

        PaddockAnimalTypePair(MobLivestockGroup pMob) {
            this(pMob.getPastureId(), pMob.getAssetType());
        }

        PaddockAnimalTypePair(String pPaddockId, AssetType pType) {
            mPaddockId = pPaddockId;
            mType = pType;
        }

        String getPaddockId() {
            return mPaddockId;
        }

        AssetType getType() {
            return mType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Equality covers pasture id and type only, so location fields added by a subclass
            // take no part. The getClass check means a subclass key never equals a base key.
            if (o == null || getClass() != o.getClass()) return false;

            PaddockAnimalTypePair that = (PaddockAnimalTypePair) o;

            return mPaddockId.equals(that.mPaddockId) && mType == that.mType;
        }

        @Override
        public int hashCode() {
            int result = mPaddockId.hashCode();
            result = 31 * result + mType.hashCode();
            return result;
        }
    }
}
