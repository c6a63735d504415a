/*
 * Callback that extends or changes a loaded result list before delivery.
 */
package com.obnetec.app.domain;

import java.util.List;

public interface ModelResultEnricher<T> {

    public void extendResults(List<T> results);
}
