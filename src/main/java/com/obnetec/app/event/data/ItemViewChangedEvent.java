package com.obnetec.app.event.data;

import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Item;

/**
 * An Event that tells us as the new encompassing event type that asset has changed somehow.
 * Like a new description has come in, and so the display needs to be updated.
 */
public class ItemViewChangedEvent {

    /**
     * Both fields are final, so this event cannot change after it is posted.
     */
    private final Item asset;
    private final ModificationType type;

    /**
     * Neither argument is checked for null.
     */
    public ItemViewChangedEvent(Item item, ModificationType type){
        this.asset = item;
        this.type = type;
    }

    public ModificationType getType(){
        return type;
    }

    public Item getAsset(){
        return asset;
    }
}
