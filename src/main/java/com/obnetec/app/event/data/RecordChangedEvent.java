/*
 * Mutable carrier of a Record and the ModificationType applied to it; unlike the final-field
 * events, both can be replaced after construction through setters or by same-package code.
 */
package com.obnetec.app.event.data;

import com.obnetec.api.event.ModificationType;
import com.obnetec.domain.model.record.Record;

/**
 * Record Changed event to tell listeners something has changed.
 */
public class RecordChangedEvent {

    Record record;

    ModificationType modificationType;

    public RecordChangedEvent(Record record, ModificationType modificationType) {
        this.record = record;
        this.modificationType = modificationType;
    }

    public Record getRecord() {
        return record;
    }

    /**
     * Replacing the record changes what every holder of this same event instance sees.
     */
    public void setRecord(Record record) {
        this.record = record;
    }

    public ModificationType getModificationType() {
        return modificationType;
    }

    public void setModificationType(ModificationType modificationType) {
        this.modificationType = modificationType;
    }

}
