/*
 * Implements the sync service by delegating every call to the injected SyncStoreFactory: it picks
 * the local or remote store for the object's class and forwards create or update with the same
 * pic, returning that store's Result.
 */
package com.obnetec.app.rest.sync;

import com.obnetec.api.capability.Syncable;
import com.obnetec.app.rest.api.Result;
import com.obnetec.app.rest.api.SyncService;

import java.util.Collection;

import javax.inject.Inject;

public class SyncServiceImpl implements SyncService<Syncable> {

    private SyncStoreFactory syncStoreFactory;

    @Inject
    public SyncServiceImpl(SyncStoreFactory syncStoreFactory) {
        this.syncStoreFactory = syncStoreFactory;
    }


    @Override
    public Result createLocal(Syncable syncable, String pic) {
        // The store is looked up by the object's exact runtime class, so it must be a class
        // registered in Registry; otherwise the factory returns null and this call throws
        // NullPointerException.
        return syncStoreFactory.getLocalStore(syncable).create(syncable, pic);
    }

    @Override
    public Result updateLocal(Syncable syncable, String pic) {
        return syncStoreFactory.getLocalStore(syncable).update(syncable, pic);
    }

    @Override
    public Result createRemote(Syncable syncable, String pic) {
        return syncStoreFactory.getRemoteStore(syncable).create(syncable, pic);
    }

    @Override
    public Result updateRemote(Syncable syncable, String pic) {
        return syncStoreFactory.getRemoteStore(syncable).update(syncable, pic);
    }

    @Override
    public Collection<Store> getLocalStores() {
        return syncStoreFactory.getLocalStores();
    }

    @Override
    public Collection<Store> getRemoteStores() {
        return syncStoreFactory.getRemoteStores();
    }

    /**
     * The factory returns a raw Store, which is cast unchecked to Store<T>; the annotation
     * silences that warning.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Syncable> Store<T> getRemote(Class<T> clazz) {
        return syncStoreFactory.getRemoteStore(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Syncable> Store<T> getLocal(Class<T> clazz) {
        return syncStoreFactory.getLocalStore(clazz);
    }
}
