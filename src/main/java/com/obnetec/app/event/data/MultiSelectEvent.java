package com.obnetec.app.event.data;

/**
 * Here to facilitate the nominating of items, when you need to select more than one.
 */
public class MultiSelectEvent<T> {

    /**
     * Mutable through setObj, so handlers that receive the same event instance see each other's
     * changes.
     */
    T obj;

    public MultiSelectEvent(T inst) {
        this.obj = inst;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
