/*
 * Change event whose self-bounded T lets getEventType return the implementing type.
 */
package com.obnetec.app.event.data;

import com.obnetec.api.event.ModificationType;

public interface ChangedEvent<T extends ChangedEvent<T>> {

    ModificationType getModificationType();

    T getEventType();

}
