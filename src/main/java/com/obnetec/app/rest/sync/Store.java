/*
 * Contract for one Syncable type's storage: read by id, in full or by time range, and create or
 * update returning a Result, each scoped by a pic string.
 */
package com.obnetec.app.rest.sync;

import com.obnetec.app.rest.api.Result;
import com.obnetec.domain.model.User;

import java.util.List;

public interface Store <T>{

    User getUser(User user);
    void setUser(User user);

    T get(String id, String pic);

    Result create(T syncable, String pic);

    Result update(T syncable, String pic);

    List<T> getAll(String pic);

    Class<T> getStoreClass();

    List<T> getBetween(String pic, long start, long end);
}
