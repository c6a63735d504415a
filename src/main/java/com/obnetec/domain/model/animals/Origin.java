/*
 * Enumerates where a mob came from; each constant carries a display title and a fixed string uuid
 * so it can act as an Identifiable.
 */
package com.obnetec.domain.model.animals;

import com.obnetec.api.capability.Identifiable;

public enum Origin implements Identifiable {
    Purchased("Purchased", "0"),
    Bred("Bred", "1"),
    NotRequired("NotRequired", "2");

    private String name;
    private String uuid;

    Origin(String name, String uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public void setUuid(String uuid) {
        // Changes the shared constant itself, as setTitle does, so the new value is seen wherever
        // the constant is used.
        this.uuid = uuid;
    }

    @Override
    public Identifiable setTitle(String title) {
        this.name = title;
        return this;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public static Origin[] listValues() {
         // Omits NotRequired and returns only Purchased and Bred.
         return new Origin[] {Purchased, Bred};
    }
}
