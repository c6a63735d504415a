/*
 * Fixed lists of cattle and sheep breed names, held as public static arrays for use as default
 * breed content.
 */
package com.obnetec.app.domain;

public class DefaultContent {
    /**
     * Names stay in the order written here; nothing in this class sorts them or removes
     * duplicates.
     */
    public static final String[] CATTLE_BREEDS = new String[]{
            "Murray Grey",
            "Lowline",
            "Greyman",
            "Droughtmaster",
            "Belmont Red",
            "Braford",
            "Brangus",
            "Charbray",
            "Angus",
            "Black Angus",
            "Hereford",
            "Devon",
            "Limousin",
            "Poll Hereford",
    };
    public static final String[] SHEEP_BREEDS = new String[]{
            "Aussiedown",
            "Australian White",
            "Merino",
            "Bond",
            "Comeback",
            "Cormo",
            "Dorper",
            "Black Suffolk",
            "Leicester",
    };
}
