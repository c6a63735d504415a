/*
 * Carries a Pasture together with a ModificationType saying how it changed. The constructor
 * parameter named type fills the eventType field. There is no toString override, so logging it
 * prints the default class name and hash form.
 */
package com.obnetec.app.event.ui;

import com.obnetec.api.event.ModificationType;
import com.obnetec.domain.model.place.Pasture;

public class PastureChangeEvent {

    Pasture pasture;
    ModificationType eventType;

    public PastureChangeEvent(Pasture pasture, ModificationType type) {
        this.pasture = pasture;
        this.eventType = type;
    }

    public Pasture getPasture() {
        return pasture;
    }

    public void setPasture(Pasture pasture) {
        this.pasture = pasture;
    }

    public ModificationType getEventType() {
        return eventType;
    }

    public void setEventType(ModificationType eventType) {
        this.eventType = eventType;
    }
}
