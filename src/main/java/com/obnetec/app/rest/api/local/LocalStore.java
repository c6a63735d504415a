/*
 * Implements Store over the local Domain layer for one Syncable class. Reads go through
 * Domain.findAll, findOne and findBetween with the stored class. Create and update save the item
 * and map the boolean result to the shared SUCCESS or FAILED Result.
 */
package com.obnetec.app.rest.api.local;

import com.obnetec.api.capability.Syncable;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.rest.api.Result;
import com.obnetec.app.rest.sync.Registry;
import com.obnetec.app.rest.sync.Store;
import com.obnetec.domain.model.User;

import java.util.List;

import timber.log.Timber;

public class LocalStore<T extends Syncable> implements Store<T> {

    private User user;

    final Class<T> storeClass;

    public LocalStore(User user, Class<T> storeClass) {
        this.user = user;
        this.storeClass = storeClass;
    }

    @Override
    public User getUser(User user) {
        return user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public List<T> getAll(String pic) {
        // Registry decides whether the query may include public types for this class, and pic is
        // passed through unchanged.
        List<T> items = Domain.findAll(getStoreClass(), pic, Registry.allowsPublicTypes(getStoreClass()));
        Timber.d("Retrieved %s items for %s", items.size(), getStoreClass().getSimpleName());
        return items;
    }

    @Override
    public T get(String uuid, String pic) {
        return Domain.findOne(getStoreClass(), uuid, pic);
    }

    @Override
    public List<T> getBetween(String pic, long from, long to) {
        // Domain.findBetween takes from and to before pic, the reverse of this method's parameter
        // order.
        return Domain.findBetween(getStoreClass(), from, to, pic);
    }

    @Override
    public Result create(T item, String pic) {
        // Create and update behave the same here: save(false) alone decides the result, and pic is
        // not used.
        return item.save(false)?Result.SUCCESS:Result.FAILED;
    }

    @Override
    public Result update(T item, String pic) {
        return item.save(false)?Result.SUCCESS:Result.FAILED;
    }

    @Override
    public Class<T> getStoreClass() {
        return storeClass;
    }
}
