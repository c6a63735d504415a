package com.obnetec.app.util;

public class WordUtils {

    /** Upper-cases the first letter of each whitespace-separated word. */
    public static String capitalize(String text) {
        // Letters after the first are kept as they are, and null returns null. Example: "north
        // paddock" becomes "North Paddock".
        return org.apache.commons.lang3.text.WordUtils.capitalize(text);
    }
}
