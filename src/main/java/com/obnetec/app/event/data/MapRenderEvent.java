package com.obnetec.app.event.data;

import java.util.List;

/**
 * An event that indicates or, rather, requests that a set of objects or items placed on a map
 * should be shown over the given map.
 *
 * @param <ModelMarker> Thea model maker for this event. Usually an object.
 */
public class MapRenderEvent<ModelMarker> {

    /**
     * Only one of items or modelItems is set by each constructor; the other stays null.
     */
    public ModelMarker items;

    public List modelItems;

    public MapRenderEvent(ModelMarker items) {
        this.items = items;
    }

    /**
     * Raw List type, so element types are not checked at compile time.
     */
    public MapRenderEvent(List items){
        this.modelItems = items;
    }


    public ModelMarker getItems() {
        return items;
    }

    public void setItems(ModelMarker items) {
        this.items = items;
    }


    public List getModelItems() {
        return modelItems;
    }

    public void setModelItems(List modelItems) {
        this.modelItems = modelItems;
    }
}
