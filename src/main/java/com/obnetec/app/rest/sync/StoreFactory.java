/*
 * Contract for handing out local and remote stores, looked up either from an object or from its
 * class, plus every store of each kind.
 */
package com.obnetec.app.rest.sync;

import com.obnetec.api.capability.Syncable;

import java.util.List;

public interface StoreFactory<T> {
    <C extends Syncable> Store getLocalStore(C syncable);

    <C extends Syncable> Store getLocalStore(Class<C> syncableClass);

    <C extends Syncable> Store getRemoteStore(C syncable);

    <C extends Syncable> Store getRemoteStore(Class<C> syncableClass);

    List<Store> getLocalStores();

    List<Store> getRemoteStores();
}
