/*
 * Shared string codes, one per kind of map feature; interface fields are implicitly public, static
 * and final, so any class can read them without an instance.
 */
package com.obnetec.app.services;

/**
 * Variables that are used for obnetec codec encoding (and decoding)
 *
 */
public interface AWCodecConstants {
    public final String AW_GATES = "G";
    public final String AW_TROUGH = "T";
    public final String AW_BUILDING = "BDG";
    public final String AW_WOOL_SHED = "Woolshed";
    public final String AW_LAKES = "L";
    public final String AW_RIVER = "River";
    public final String AW_WATER_TANK = "Water Tank";
    public final String AW_LANEWAYS = "LW";
    public final String AW_REDGUMS = "RG";
    public final String AW_VEGETATION = "V";
}
