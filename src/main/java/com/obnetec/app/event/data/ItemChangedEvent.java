package com.obnetec.app.event.data;

import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Item;
import com.obnetec.domain.model.record.Record;

/**
 * An Event that tells us as the new encompassing event type that asset has changed somehow.
 * Other image_tabs and elements need to update.
 */
public class ItemChangedEvent {

    /**
     * The only final field; asset and record stay null when the shorter constructors are used.
     */
    private final ModificationType type;

    //the match tag here to use with the map to show.
    private Item asset;

    private Record record;

    /**
     * Carries only the modification kind, so getAsset and getRecord both return null.
     */
    public ItemChangedEvent(ModificationType type) {
        this.type = type;
    }

    /**
     * The record stays null here.
     */
    public ItemChangedEvent(Item asset, ModificationType type) {
        this.asset = asset;
        this.type = type;
    }

    public ItemChangedEvent(Item asset, Record record, ModificationType type) {
        this.asset = asset;
        this.type = type;
        this.record = record;
    }

    public ModificationType getType() {
        return this.type;
    }

    public Record getRecord(){
        return record;
    }

    /**
     * Makes seance of the asset that we are talking to.
     *
     * @return sensible asset.
     */
    public Item getAsset() {
        return this.asset;
    }

    /**
     * Record is left out of this text, so two events that differ only in record print the same.
     */
    @Override
    public String toString() {
        return "ItemChangedEvent{" +
                "type=" + type +
                ", asset=" + asset +
                '}';
    }
}
