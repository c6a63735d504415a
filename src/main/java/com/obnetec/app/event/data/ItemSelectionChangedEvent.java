package com.obnetec.app.event.data;

import com.obnetec.api.model.Item;

/**
 * An Event that tells us as the new encompassing event type that asset has changed somehow.
 * Other image_tabs and elements need to update.
 */
public class ItemSelectionChangedEvent {

    //the match tag here to use with the map to show.
    private final Item asset;

    /**
     * The argument is stored as given; null is not rejected.
     */
    public ItemSelectionChangedEvent(Item asset) {
        this.asset = asset;
    }

    /**
     * Makes seance of the asset that we are talking to.
     *
     * @return sensible asset.
     */
    public Item getAsset() {
        return this.asset;
    }

    @Override
    public String toString() {
        // The label here does not match the class name, which matters when searching logs.
        return "ItemSelectiontEvent{" +
                "asset=" + asset +
                '}';
    }
}
