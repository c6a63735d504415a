/*
 * Declares one operation that combines an instance with a target and returns T.
 */
package com.obnetec.api.capability;

public interface Mergable<T> {

    T merge(T target);
}
