/*
 * Runs domain queries off the main thread with Android AsyncTask and passes each result to a
 * listener callback. Each method builds an anonymous task: doInBackground reads rows through
 * Domain or the Query helpers on a worker thread, and onPostExecute hands the result to the
 * caller's listener on the main thread. The map variants also turn each loaded item into marker
 * and polygon options through the shared ModelMarkerBuilder. Every method returns the started task
 * so callers can keep or cancel it, and AsyncTask calls onPostExecute only when the task was not
 * cancelled.
 */
package com.obnetec.app.domain;

import android.os.AsyncTask;

import com.obnetec.api.Triplet;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.ui.map.ModelMarkerBuilder;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Query;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

public class DomainAsync {
    ObnetecApplication application;
    /**
     * Used by the listener-based getAsync and by getNonAsyncForMap to turn items into marker and
     * polygon options.
     */
    ModelMarkerBuilder builder;

    public DomainAsync(ObnetecApplication application, ModelMarkerBuilder builder) {
        this.application = application;
        this.builder = builder;
    }

    /**
     * Same as the four-argument getAsync with no ordering, so a null orderBy is passed on to
     * Domain.get.
     */
    public <T extends Model> AsyncTask getAsync(final Class<T> clazz,
                                                final Domain.DomainModelRetrievedListener listener,
                                                final User user) {
        return getAsync(clazz, null, listener, user);
    }

    public <T extends Model> AsyncTask getAsync(final Class<T> clazz,
                                                final String orderBy,
                                                final Domain.DomainModelRetrievedListener listener,
                                                final User user) {
        // The user is read inside doInBackground, so a null user fails on the worker thread rather
        // than at this call.
        return new AsyncTask<Void, Void, ModelMarkers<Item>>() {
            @Override
            protected ModelMarkers<Item> doInBackground(Void... params) {
                List<T> result;
                // Tasks are loaded through Domain.getTasks, which is not given orderBy; the double
                // cast is needed because that list's element type does not match T.
                if (clazz == Task.class) {
                    result = (List<T>) (List) Domain.getTasks(user.getFarmName());
                } else {
                    result = Domain.get(clazz, orderBy, user.getFarmName());
                }
                ModelMarkers marker = new ModelMarkers();
                for (T item : result) {
                    // Each model is cast to Item, so clazz must name an Item type or the cast
                    // throws on the worker thread. A null triplet means the item has no map shape;
                    // it gets no marker or polygon but stays in the list passed to setItem.
                    Triplet<Item, MarkerOptions, PolygonOptions> triplet = builder.create((Item) item);
                    if (triplet != null) {
                        marker.addMarker(triplet.a, triplet.b);
                        marker.addPolygon(triplet.a, triplet.c);
                    }
                }
                marker.setItem(result);
                return marker;
            }

            @Override
            protected void onPostExecute(ModelMarkers modelMarkers) {
                // Runs on the main thread, so the listener may update views directly.
                listener.onDomainModelRetrieved(modelMarkers);
            }

        }.execute((Void[]) null);
    }

    /**
     * Loads rows of clazz whose columnField equals columnValue and whose state is 0, sorted by
     * orderBy. The table name is the class's simple name, and columnField and orderBy are placed
     * in the SQL text while only columnValue is bound, so both must be column expressions. The
     * optional enricher may change the list in place before delivery.
     */
    public <T extends Model> AsyncTask getAsyncOrdered(final Class<T> clazz,
                                                       final String columnField,
                                                       final Object columnValue,
                                                       final String orderBy,
                                                       final ModelRetrievedListener<List<T>> modelRetrievedListener,
                                                       final ModelResultEnricher<T> enricher) {
        return new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                CursorList<T> cursorList = Query.many(clazz, "Select * from " +
                        clazz.getSimpleName() +
                        " where " + columnField + " = ? AND state = 0 ORDER BY " + orderBy, columnValue).get();
                List<T> results = cursorList.asList();
                cursorList.close();

                // The enricher runs on the worker thread, so it may do further database reads
                // without blocking the UI.
                if (enricher != null) {
                    enricher.extendResults(results);
                }

                return results;
            }

            @Override
            protected void onPostExecute(List<T> models) {
                modelRetrievedListener.onModelRetrieved(models);
            }
        }.execute((Void[]) null);
    }

    /**
     * Same as the enricher variant with a null enricher.
     */
    public <T extends Model> AsyncTask getAsyncOrdered(final Class<T> clazz,
                                                       final String columnField,
                                                       final Object columnValue,
                                                       final String orderBy,
                                                       final ModelRetrievedListener<List<T>> modelRetrievedListener) {
        return getAsyncOrdered(clazz, columnField, columnValue, orderBy, modelRetrievedListener, null);
    }

    /**
     * Filters on two column and value pairs joined with AND and applies no ORDER BY, so row order
     * is whatever the database returns.
     */
    public <T extends Model> AsyncTask getAsync(final Class<T> clazz,
                                                final String columnField,
                                                final Object columnValue,
                                                final String secondField,
                                                final Object secondValue,
                                                final ModelRetrievedListener<List<T>> modelRetrievedListener) {
        return new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                CursorList<T> cursorList = Query.many(clazz, "Select * from " +
                        clazz.getSimpleName() +
                        " where " + columnField + " = ? and " + secondField + " = ? AND state = 0", columnValue, secondValue).get();
                List<T> result = cursorList.asList();
                cursorList.close();
                return result;
            }

            @Override
            protected void onPostExecute(List<T> models) {
                modelRetrievedListener.onModelRetrieved(models);
            }
        }.execute((Void[]) null);
    }

    /**
     * Loads one row by its _id; a null uuid skips the query and the listener receives null.
     */
    public <T extends Model> AsyncTask getAsync(final Class<T> clazz,
                                                final String uuid,
                                                final ModelRetrievedListener<T> modelRetrievedListener) {
        return new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                return uuid == null ? null :
                        Query.one(clazz, "Select * from " + clazz.getSimpleName() +
                                        " where _id = ? AND state = 0", uuid
                        ).get();
            }

            @Override
            protected void onPostExecute(T model) {
                modelRetrievedListener.onModelRetrieved(model);
            }
        }.execute((Void[]) null);
    }

    /**
     * isAssignableFrom is true when clazz is Feed, Breed or any supertype of either, so those
     * types, and for example Model.class, go through getForTenantAndPublic ordered by the name
     * column. Every other type comes from Domain.get for the user's farm.
     */
    public <T extends Model> AsyncTask getAsync(final Class<T> clazz,
                                                final User user,
                                                final ModelRetrievedListener<List<T>> modelRetrievedListener) {
        return new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... params) {
                return clazz.isAssignableFrom(Feed.class) || clazz.isAssignableFrom(Breed.class) ?
                        Domain.getForTenantAndPublic(clazz, "name", user.getFarmName()) :
                        Domain.get(clazz, user.getFarmName());
            }

            @Override
            protected void onPostExecute(List<T> models) {
                modelRetrievedListener.onModelRetrieved(models);
            }
        }.execute((Void[]) null);
    }

    /**
     * Runs synchronously on the caller's thread. As in the async variant, a null triplet from the
     * builder means the item has no map representation, and it is skipped.
     */
    public <T extends Item> ModelMarkers<T> getNonAsyncForMap(final Class<T> clazz,
                                                              final User user) {
        List<T> result = Domain.get(clazz, user.getFarmName());
        ModelMarkers<T> marker = new ModelMarkers<>();
        for (T item : result) {
            Triplet<T, MarkerOptions, PolygonOptions> triplet = builder.create(item);
            if (triplet != null) {
                marker.addMarker(triplet.a, triplet.b);
                marker.addPolygon(triplet.a, triplet.c);
            }
        }
        marker.setItem(result);
        return marker;
    }

    /**
     * Loads every mob with the given pastureId and state 0. It uses THREAD_POOL_EXECUTOR instead
     * of execute, so it can run alongside other tasks instead of waiting behind them on
     * AsyncTask's default serial executor.
     */
    public AsyncTask<Void, Void, List<MobLivestockGroup>> getMobsInPasture(final String pastureId, final ModelRetrievedListener<List<MobLivestockGroup>> listener) {
        return new AsyncTask<Void, Void, List<MobLivestockGroup>>() {
            @Override
            protected List<MobLivestockGroup> doInBackground(Void... params) {
                CursorList<MobLivestockGroup> cursorList = null;
                try {
                    ManyQuery<MobLivestockGroup> result = Query.many(MobLivestockGroup.class,
                            "select * from MobLivestockGroup where pastureId = ? AND state = 0", pastureId);
                    cursorList = result.get();

                    return cursorList.asList();
                } finally {
                    if (cursorList != null) {
                        cursorList.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(List<MobLivestockGroup> mobs) {
                listener.onModelRetrieved(mobs);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads death records whose mobId is mobUuid and whose state is 0, in descending
     * applicationDate order, on the thread pool executor.
     */
    public AsyncTask getDeathRecords(final String mobUuid, final AssetType assetType, final ModelRetrievedListener<List<DeathRecord>> modelRetrievedListener) {
        return new AsyncTask<Void, Void, List<DeathRecord>>() {
            @Override
            protected List<DeathRecord> doInBackground(Void... params) {
                CursorList<DeathRecord> cursorList = null;
                try {
                    ManyQuery<DeathRecord> manyQuery = Query.many(DeathRecord.class, "select * from DeathRecord where mobId = ? and state = 0 ORDER BY applicationDate DESC", mobUuid);
                    cursorList = manyQuery.get();

                    return cursorList.asList();
                } finally {
                    if (cursorList != null) {
                        cursorList.close();
                    }
                }
            }

            @Override
            protected void onPostExecute(List<DeathRecord> records) {
                modelRetrievedListener.onModelRetrieved(records);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
