/*
 * Declares a sync contract that pairs local and remote Store collections. Each side can look up a
 * Store by its Syncable class. Create and update methods on each side return a Result, and each
 * takes a pic string.
 */
package com.obnetec.app.rest.api;

import com.obnetec.api.capability.Syncable;
import com.obnetec.app.rest.sync.Store;

import java.util.Collection;

public interface SyncService<T>  {

    Collection<Store> getRemoteStores();

    <C extends Syncable> Store<C> getRemote(Class<C> clazz);

    Result createLocal(T item, String pic);
    Result updateLocal(T item, String pic);
    Result createRemote(T item, String pic) ;
    Result updateRemote(T item, String pic);

    Collection<Store> getLocalStores();

    <C extends Syncable> Store<C> getLocal(Class<C> clazz);

}
