/*
 * Lists livestock age classes and groups them by asset type: cattle, bull, sheep and ram. Each
 * getter copies its group's names into a new list in the group's own order, which is not enum
 * order. The combined getters add the male group to the end of that copy, so
 * getAllSheepSubtypeNames gives 11 + 3 = 14 names and getAllCattleSubtypeNames gives 9 + 3 = 12.
 */
package com.obnetec.api.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Age class of a livestock group, stored by name. The groups below say which subtypes each
 * livestock asset type offers.
 */
public enum Subtype {
    /**
     * None belongs to no group, so no getter ever returns it.
     */
    None,
    Calves, HeiferCalves, SteerCalves, Weaners, HeiferWeaners, SteerWeaners, Heifers, Cows, Steers,
    BullCalves, BullWeaners, Bulls,
    Lambs, EweLambs, WetherLambs, EweWeaners, WetherWeaners, Hoggets, EweHoggets, WetherHoggets, Ewes, Wethers,
    RamLambs, RamWeaners, Rams;

    private static final Subtype[] CATTLE = {Calves, HeiferCalves, SteerCalves, Weaners, HeiferWeaners,
            SteerWeaners, Heifers, Cows, Steers};
    private static final Subtype[] BULL = {BullCalves, BullWeaners, Bulls};
    /**
     * Weaners is in both the CATTLE and SHEEP groups, so both kinds of stock offer it.
     */
    private static final Subtype[] SHEEP = {Lambs, EweLambs, WetherLambs, Weaners, EweWeaners, WetherWeaners,
            Hoggets, EweHoggets, WetherHoggets, Ewes, Wethers};
    private static final Subtype[] RAM = {RamLambs, RamWeaners, Rams};

    public static List<CharSequence> getCattleSubtypeNames() {
        return names(CATTLE);
    }

    public static List<CharSequence> getBullSubtypeNames() {
        return names(BULL);
    }

    public static List<CharSequence> getSheepSubtypeNames() {
        return names(SHEEP);
    }

    public static List<CharSequence> getRamSubtypeNames() {
        return names(RAM);
    }

    /** Cattle and bull subtypes. */
    public static List<CharSequence> getAllCattleSubtypeNames() {
        // names builds a fresh mutable list, so addAll here never touches the group arrays or
        // another caller's list.
        List<CharSequence> names = names(CATTLE);
        names.addAll(names(BULL));
        return names;
    }

    /** Sheep and ram subtypes. */
    public static List<CharSequence> getAllSheepSubtypeNames() {
        List<CharSequence> names = names(SHEEP);
        names.addAll(names(RAM));
        return names;
    }

    /**
     * Keeps the array's order and stores each constant's name() as the text.
     */
    private static List<CharSequence> names(Subtype[] subtypes) {
        List<CharSequence> names = new ArrayList<>(subtypes.length);
        for (Subtype subtype : Arrays.asList(subtypes)) {
            names.add(subtype.name());
        }
        return names;
    }
}
