package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JSONFacet} is responsible for expanding upon details that can be added/removed from
 * {@link com.obnetec.domain.model.record.Record}s.
 * Implementers should provide both toJSON and fromJSON transforms.
 *
 * The {@link FacetFactory} functions will handle record facets correctly.
 */
public interface JSONFacet<T> {

    /**
     * Shared "not set" markers. Implementations here use the literal -1 for the same purpose.
     */
    int DEFAULT_INT_VALUE = -1;
    long DEFAULT_LONG_VALUE = -1;

    JSONObject toJSON() throws JSONException;

    T fromJSON(JSONObject json) throws JSONException;
}
