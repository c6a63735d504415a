/*
 * Immutable pair of an Item and its UserIntent, both fixed at construction and exposed by plain
 * getters.
 */
package com.obnetec.app.event.data;

import com.obnetec.api.model.Item;
import com.obnetec.app.event.intent.UserIntent;

public class MapRefocusEvent {

    private final Item item;
    private final UserIntent intent;

    public MapRefocusEvent(Item item, UserIntent intent) {
        this.item = item;
        this.intent = intent;
    }

    public Item getItem() {
        return this.item;
    }

    public UserIntent getIntent() {
        return this.intent;
    }
}
