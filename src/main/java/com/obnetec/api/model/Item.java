package com.obnetec.api.model;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Locatable;
import com.obnetec.api.capability.Syncable;

/**
 * A placed, synced farm item with a life-cycle state.
 */
public interface Item extends Identifiable, Locatable, Syncable {

    String getDescription();

    void setDescription(String description);

    void setCreated(long created);

    String getCreator();

    void setCreator(String creator);

    String getLastModifier();

    void setLastModifier(String lastModifier);

    /**
     * Holds a State's stateValue, not its ordinal, so DELETED reads 100 here, not 3.
     */
    int getItemState();

    void setItemState(int state);

    /**
     * Life-cycle state, stored as its number in the state column; live rows are ACTIVE (0) and
     * lists leave out DELETED (100).
     */
    enum State {
        /**
         * These numbers are what rows store; changing one makes rows saved under the old number
         * stop matching.
         */
        ACTIVE(0),
        SOLD(1),
        DIED(2),
        DELETED(100),
        PURGED(101);

        private final int stateValue;

        State(int stateValue) {
            this.stateValue = stateValue;
        }

        public int getStateValue() {
            return stateValue;
        }
    }
}
