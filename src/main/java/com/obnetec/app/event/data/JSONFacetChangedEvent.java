/*
 * Carries one changed JSONFacet; only the constructor assigns it, since the private field has no
 * setter.
 */
package com.obnetec.app.event.data;

import com.obnetec.domain.model.record.facet.JSONFacet;

public class JSONFacetChangedEvent {

    private JSONFacet facet;

    public JSONFacetChangedEvent(JSONFacet facet) {
        this.facet = facet;
    }

    public JSONFacet getFacet() {
        return facet;
    }

}
