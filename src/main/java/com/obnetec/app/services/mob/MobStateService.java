/*
 * Works out each mob's current head count, DSE and paddock by replaying its movement records
 * newest first. It caches the result in three lookups: by mob id, by paddock, and by paddock plus
 * asset type. Each public getter is synchronized and rebuilds the cache through updateMobs when
 * invalidate has marked it stale. Getters hand out clones from copyService rather than the cached
 * objects. updateMobs loads the mobs from domainService, gets their sorted history from
 * mobHistory, applies the newest relevant record of each kind to each mob, then drops empty mobs
 * and refills the maps.
 */
package com.obnetec.app.services.mob;

import android.support.v4.util.Pair;

import com.obnetec.api.model.AssetType;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.services.CopyService;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import timber.log.Timber;

/**
 * Calculates current state of mobs in operation
 */
public class MobStateService {

    /**
     * Record types that settle where a mob is; the first one met for a mob, newest first, sets its
     * paddock.
     */
    private static final Set<String> RECORDS_DEFINING_POSITION;
    /**
     * Size is set by every position type plus edits, sales and deaths, so any of these can leave a
     * mob with a size the filter in updateMobs drops.
     */
    private static final Set<String> RECORDS_DEFINING_SIZE;
    /**
     * Record types that settle a mob's DSE; the first one met for a mob, newest first, wins.
     */
    private static final Set<String> RECORDS_DEFINING_DSE;
    /**
     * Tie-break rank for records with the same application date; lower sorts first and so wins in
     * updateMobs. Its keys are also the only types RECORD_QUERY selects, so TYPE_ORDER.get in
     * ORDER finds a value for each fetched record.
     */
    private static final Map<String, Integer> TYPE_ORDER = new HashMap<>();
    private static final String RECORD_QUERY;
    /**
     * Sorts newest application date first, so the first record updateMobs meets for a mob is its
     * current one.
     */
    private static final Comparator<MovementRecord> ORDER;

    static {
        RECORDS_DEFINING_POSITION = new HashSet<>();
        RECORDS_DEFINING_POSITION.add(MovementRecord.MovementType.REDUCE.name());
        RECORDS_DEFINING_POSITION.add(MovementRecord.MovementType.MOVE.name());
        RECORDS_DEFINING_POSITION.add(MovementRecord.MovementType.CREATED.name());
        RECORDS_DEFINING_POSITION.add(MovementRecord.MovementType.BOUGHT.name());
        RECORDS_DEFINING_POSITION.add(MovementRecord.MovementType.SPLIT.name());

        RECORDS_DEFINING_SIZE = new HashSet<>();
        RECORDS_DEFINING_SIZE.addAll(RECORDS_DEFINING_POSITION);
        RECORDS_DEFINING_SIZE.add(MovementRecord.MovementType.REDUCEEDIT.name());
        RECORDS_DEFINING_SIZE.add(MovementRecord.MovementType.SOLD.name());
        RECORDS_DEFINING_SIZE.add(MovementRecord.MovementType.DEATH.name());

        RECORDS_DEFINING_DSE = new HashSet<>();
        RECORDS_DEFINING_DSE.add(MovementRecord.MovementType.DSE.name());
        RECORDS_DEFINING_DSE.add(MovementRecord.MovementType.CREATED.name());
        RECORDS_DEFINING_DSE.add(MovementRecord.MovementType.BOUGHT.name());

        TYPE_ORDER.put(MovementRecord.MovementType.DSE.name(), -50);
        TYPE_ORDER.put(MovementRecord.MovementType.REDUCEEDIT.name(), -10);
        TYPE_ORDER.put(MovementRecord.MovementType.MOVE.name(), 10);
        TYPE_ORDER.put(MovementRecord.MovementType.SPLIT.name(), 11);
        TYPE_ORDER.put(MovementRecord.MovementType.REDUCE.name(), 12);
        TYPE_ORDER.put(MovementRecord.MovementType.CREATED.name(), 50);
        TYPE_ORDER.put(MovementRecord.MovementType.BOUGHT.name(), 51);
        TYPE_ORDER.put(MovementRecord.MovementType.SOLD.name(), 100);
        TYPE_ORDER.put(MovementRecord.MovementType.DEATH.name(), 110);

        // Builds a state = 0 filter with one type clause per TYPE_ORDER key; clause order follows
        // HashMap iteration and does not change which rows match.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ");
        sb.append(MovementRecord.class.getSimpleName());
        sb.append(" WHERE state = 0 AND (");
        boolean first = true;
        for(String recordType : TYPE_ORDER.keySet()) {
            if(!first) {
                sb.append(" OR ");
            }
            sb.append("type = '");
            sb.append(recordType);
            sb.append('\'');
            first = false;
        }
        sb.append(")");
        RECORD_QUERY = sb.toString();

        ORDER = new Comparator<MovementRecord>() {
            @Override
            public int compare(MovementRecord l, MovementRecord r) {
                // Order by applicationDate, then order by type using TYPE_ORDER (lower is
                // applied first). For MOVE and REDUCE it orders by size instead (descending
                // for MOVE, ascending for REDUCE)
                if(l.getApplicationDate() == r.getApplicationDate()) {
                    // Two MOVE records on the same date with sizes 30 (l) and 50 (r) give 50 - 30
                    // = 20, so the larger MOVE sorts first and sets the paddock.
                    if(MovementRecord.MovementType.MOVE.name().equals(l.getType()) && MovementRecord.MovementType.MOVE.name().equals(r.getType())) {
                        return r.getSize() - l.getSize();
                    } else if(MovementRecord.MovementType.REDUCE.name().equals(l.getType()) && MovementRecord.MovementType.REDUCE.name().equals(r.getType())) {
                        // Two REDUCE records on the same date sort smaller size first, so the
                        // smaller REDUCE supplies size and paddock.
                        return l.getSize() - r.getSize();
                    }
                    // Example: DSE (-50) against SOLD (100) gives -150, so the DSE record sorts
                    // first.
                    return TYPE_ORDER.get(l.getType()) - TYPE_ORDER.get(r.getType());
                } else {
                    // A later date in r returns 1, placing r before l, which keeps the list newest
                    // first.
                    if(r.getApplicationDate() > l.getApplicationDate()) {
                        return 1;
                    } else if(r.getApplicationDate() < l.getApplicationDate()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        };
    }

    private final DomainService domainService;
    private final CopyService copyService;

    /**
     * Cached mobs by uuid, holding only mobs whose size is above zero after the last rebuild.
     */
    private final Map<String, MobLivestockGroup> mobsById = new HashMap<>();
    /**
     * Cached mobs grouped by their settled pastureId.
     */
    private final Map<String, List<MobLivestockGroup>> mobsByPaddock = new HashMap<>();
    /**
     * Cached mobs grouped by pastureId and asset type together.
     */
    private final Map<Pair<String, AssetType>, List<MobLivestockGroup>> mobsByPaddockAndType = new HashMap<>();
    /**
     * False until updateMobs finishes; any getter seeing false rebuilds all three maps.
     */
    private boolean valid = false;

    public MobStateService(DomainService domainService, CopyService copyService) {
        this.domainService = domainService;
        this.copyService = copyService;
    }

    /**
     * Only marks the cache stale; the next getter call rebuilds it for the pic that call passes.
     */
    public void invalidate() {
        valid = false;
    }

    /**
     * Getters pass cached mobs through this so callers receive clones from copyService instead of
     * the cached instances.
     */
    private final Function<MobLivestockGroup, MobLivestockGroup> copy = new Function<MobLivestockGroup, MobLivestockGroup>() {
        @Override
        public MobLivestockGroup apply(MobLivestockGroup input) {
            return copyService.clone(input, false, false);
        }
    };

    /**
     * Returns a clone of the cached mob, or null when the id is unknown or the mob was dropped for
     * a size of zero or less.
     */
    public synchronized MobLivestockGroup getMob(String pic, String mobId) {
        long start = System.currentTimeMillis();
        if(!valid) {
            updateMobs(pic);
        }
        MobLivestockGroup l = mobsById.get(mobId);
        if(l != null) {
            l = copy.apply(l);
        }
        Timber.i("getMob took %d ms", System.currentTimeMillis() - start);
        return l;
    }

    public synchronized Collection<MobLivestockGroup> getMobs(String pic) {
        long start = System.currentTimeMillis();
        if(!valid) {
            updateMobs(pic);
        }
        // Collections2.transform returns a lazy view, so it is copied into a list while the lock
        // is held. The result does not change when a later updateMobs clears and refills mobsById.
        Collection<MobLivestockGroup> r = new ArrayList<>(Collections2.transform(mobsById.values(), copy));
        Timber.i("getMobs took %d ms", System.currentTimeMillis() - start);
        return r;
    }

    /**
     * Returns an empty list for a paddock with no mobs. Otherwise the result is a lazy view over
     * the cached list: each iteration clones the mobs again, and the view keeps the list it
     * wrapped even after a rebuild puts new lists in the map.
     */
    public synchronized Collection<MobLivestockGroup> getMobs(String pic, String paddockId) {
        long start = System.currentTimeMillis();
        if(!valid) {
            updateMobs(pic);
        }
        Collection<MobLivestockGroup> l = mobsByPaddock.get(paddockId);
        if(l == null) {
            l = Collections.emptyList();
        } else {
            l = Collections2.transform(l, copy);
        }
        Timber.i("getMobs for paddock took %d ms", System.currentTimeMillis() - start);
        return l;
    }

    public synchronized Collection<MobLivestockGroup> getMobs(String pic, String paddockId, AssetType type) {
        long start = System.currentTimeMillis();
        if(!valid) {
            updateMobs(pic);
        }
        // Android Pair compares both members with equals, so a new Pair with the same paddock and
        // type finds the entry put by updateMobs.
        Pair<String, AssetType> query = Pair.create(paddockId, type);
        Collection<MobLivestockGroup> l = mobsByPaddockAndType.get(query);
        if (l == null) {
            l = Collections.emptyList();
        } else {
            l = Collections2.transform(l, copy);
        }
        Timber.i("getMobs for paddock and type took %d ms", System.currentTimeMillis() - start);
        return l;
    }

    private void updateMobs(String pic) {
        long start = System.currentTimeMillis();
        List<MobLivestockGroup> mobs = domainService.get(MobLivestockGroup.class, pic);
        Timber.i("Retrieving mobs for getMobs took %d ms", System.currentTimeMillis() - start);
        List<MovementRecord> history = mobHistory(mobs);
        start = System.currentTimeMillis();
        int mobsSize = mobs.size();
        // Indexes mobs by uuid so each history record finds its mob directly; with duplicate uuids
        // mobsMap is smaller than mobsSize and the early break below never fires.
        Map<String, MobLivestockGroup> mobsMap = new HashMap<>(mobsSize);
        for(MobLivestockGroup l : mobs) {
            mobsMap.put(l.getUuid(), l);
        }
        // Each set holds ids whose property is already settled; since history is newest first,
        // later records of the same kind for that mob are older and are ignored.
        Set<String> sizeSet = new HashSet<>(mobsSize);
        Set<String> positionSet = new HashSet<>(mobsSize);
        Set<String> dseSet = new HashSet<>(mobsSize);
        for(MovementRecord r : history) {
            String mobId = r.getMobId();
            MobLivestockGroup l = mobsMap.get(mobId);
            if(l != null) {
                if (RECORDS_DEFINING_DSE.contains(r.getType()) && !dseSet.contains(mobId)) {
                    l.setDse(r.getDse());
                    dseSet.add(mobId);
                }
                if (RECORDS_DEFINING_SIZE.contains(r.getType()) && !sizeSet.contains(mobId)) {
                    l.setSize(r.getSize());
                    sizeSet.add(mobId);
                }
                if (RECORDS_DEFINING_POSITION.contains(r.getType()) && !positionSet.contains(mobId)) {
                    // A CREATED record sets the paddock only when size equals sizeChange. Example:
                    // size 40 with sizeChange 40 sets it; size 40 with sizeChange 10 is skipped
                    // and an older record decides the paddock.
                    if (!MovementRecord.MovementType.CREATED.name().equals(r.getType()) || r.getSize() == r.getSizeChange()) {
                        l.setPastureId(r.getToPaddock());
                        positionSet.add(mobId);
                    }
                }
            }
            // Stops once every mob has all three properties settled; with no mobs this ends after
            // the first record.
            if(sizeSet.size() == mobsSize && positionSet.size() == mobsSize && dseSet.size() == mobsSize) {
                break;
            }
        }
        // The maps are cleared and refilled with new lists, so views handed out earlier keep their
        // old lists.
        mobsById.clear();
        mobsByPaddock.clear();
        mobsByPaddockAndType.clear();
        // Drops null mobs and mobs whose settled size is zero or less; a mob with no size record
        // keeps the size it was loaded with.
        Collection<MobLivestockGroup> filteredMobs = Collections2.filter(mobs, new Predicate<MobLivestockGroup>() {
            @Override
            public boolean apply(MobLivestockGroup input) {
                return input != null && input.getSize() > 0;
            }
        });
        for(MobLivestockGroup l : filteredMobs) {
            mobsById.put(l.getUuid(), l);
            // A mob with no position record keeps the pastureId it was loaded with and is grouped
            // under that value.
            List<MobLivestockGroup> paddockMobs = mobsByPaddock.get(l.getPastureId());
            if(paddockMobs == null) {
                paddockMobs = new ArrayList<>();
                mobsByPaddock.put(l.getPastureId(), paddockMobs);
            }
            paddockMobs.add(l);
            Pair<String, AssetType> query = Pair.create(l.getPastureId(), l.getAssetType());
            List<MobLivestockGroup> paddockTypeMobs = mobsByPaddockAndType.get(query);
            if(paddockTypeMobs == null) {
                paddockTypeMobs = new ArrayList<>();
                mobsByPaddockAndType.put(query, paddockTypeMobs);
            }
            paddockTypeMobs.add(l);
        }
        // Set only after the maps are refilled, so an exception earlier leaves the cache stale and
        // the next call rebuilds again.
        valid = true;
        Timber.i("Organising mob history for getMobs took %d ms", System.currentTimeMillis() - start);
    }

    /**
     * SneakyThrows lets checked exceptions from the query or from closing the cursor propagate
     * without a throws clause.
     */
    @SneakyThrows
    private List<MovementRecord> mobHistory(Collection<MobLivestockGroup> mobs) {
        long start = System.currentTimeMillis();
        StringBuilder query = new StringBuilder(RECORD_QUERY);
        // With no mobs the mobId clause is left out, so every state 0 record of the listed types
        // is fetched.
        if(!mobs.isEmpty()) {
            query.append(" AND (");
            boolean first = true;
            for(MobLivestockGroup l : mobs) {
                if(!first) {
                    query.append(" OR ");
                } else {
                    first = false;
                }
                query.append("mobId = '");
                query.append(l.getUuid());
                query.append("'");
            }
            query.append(")");
        }
        List<MovementRecord> history;
        ManyQuery<MovementRecord> q = Query.many(MovementRecord.class, query.toString());
        // try-with-resources closes the cursor on every path, including the early empty return.
        try(CursorList<MovementRecord> result = q.get()) {
            history = result.asList();
            Timber.i("Querying mob history for getMobs took %d ms", System.currentTimeMillis() - start);
            if(history.isEmpty()) {
                return Collections.emptyList();
            }
            start = System.currentTimeMillis();
            // Sorts newest first with ORDER, which updateMobs relies on to take the current record
            // for each mob.
            Collections.sort(history, ORDER);
            Timber.i("Sorting mob history for getMobs took %d ms", System.currentTimeMillis() - start);
        }
        return history;
    }
}
