/*
 * Builds, at construction, one LocalStore and one RemoteStore for every class in Registry and
 * keeps them in two maps keyed by that class. The lookup methods read those maps, and the list
 * methods return copies of their values.
 */
package com.obnetec.app.rest.sync;

import android.accounts.AccountManager;
import android.content.Context;

import com.obnetec.api.capability.Syncable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.rest.api.local.LocalStore;
import com.obnetec.app.rest.api.remote.RemoteStore;
import com.obnetec.app.rest.api.remote.RemoteVersionService;
import com.obnetec.domain.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.Endpoint;

public class SyncStoreFactory implements StoreFactory<Syncable> {

    /**
     * Keys are exact classes from Registry.getAllRegistries; a lookup with any other class,
     * including a subclass, returns null.
     */
    private Map<Class<? extends Syncable>, Store> localStores = new HashMap<>();
    private Map<Class<? extends Syncable>, Store> remoteStores = new HashMap<>();

    @Inject
    public SyncStoreFactory(User user, Endpoint endpoint, Context context, RemoteVersionService remoteVersionService, AccountManager accountManager) {
        // Runs members injection on this instance through the application graph before the stores
        // are built.
        ObnetecApplication.get(context).inject(this);
        for (Class<? extends Syncable> clazz : Registry.getAllRegistries()) {
            Store localStore = new LocalStore<>(user, clazz);
            localStores.put(clazz, localStore);
            Store remoteStore = new RemoteStore<>(endpoint, user, clazz, remoteVersionService, accountManager);
            remoteStores.put(clazz, remoteStore);
        }

    }


    @Override
    public <T extends Syncable> Store getLocalStore(T syncable) {
        // Uses getClass, so the object's runtime class must equal a registered class; a null
        // syncable throws NullPointerException.
        return localStores.get(syncable.getClass());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Syncable> Store getLocalStore(Class<T> syncableClass) {
        return localStores.get(syncableClass);
    }

    @Override
    public <T extends Syncable> Store getRemoteStore(T syncable) {
        return remoteStores.get(syncable.getClass());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Syncable> Store getRemoteStore(Class<T> syncableClass) {
        return remoteStores.get(syncableClass);
    }

    @Override
    public List<Store> getLocalStores() {
        // A new list each call, so callers may change it without touching the map; order follows
        // HashMap iteration.
        return new ArrayList<>(localStores.values());
    }

    @Override
    public List<Store> getRemoteStores() {
        return new ArrayList<>(remoteStores.values());
    }
}
