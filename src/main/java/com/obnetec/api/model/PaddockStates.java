package com.obnetec.api.model;

/**
 * What a paddock is used for; stored by name.
 */
public enum PaddockStates {
    /**
     * Stored by name, so renaming a constant stops saved rows from matching it.
     */
    Grazing,
    Cropping,
    Hay
}
