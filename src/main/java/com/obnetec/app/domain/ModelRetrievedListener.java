/*
 * Callback that receives a loaded model or list when loading completes.
 */
package com.obnetec.app.domain;

public interface ModelRetrievedListener<T> {
    public void onModelRetrieved(T model);
}
