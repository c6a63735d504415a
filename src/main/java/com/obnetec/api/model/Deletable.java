/*
 * Adds a delete that takes a Context and returns T to anything savable.
 */
package com.obnetec.api.model;

import android.content.Context;

public interface Deletable<T> extends Savable {

    T delete(Context context);
}
