/*
 * Carries one removed JSONFacet; only the constructor assigns it, so getFacet returns that same
 * instance.
 */
package com.obnetec.app.event.data;

import com.obnetec.domain.model.record.facet.JSONFacet;

public class JSONFacetRemovedEvent {

    private JSONFacet facet;

    public JSONFacetRemovedEvent(JSONFacet facet) {
        this.facet = facet;
    }

    public JSONFacet getFacet() {
        return facet;
    }

}
