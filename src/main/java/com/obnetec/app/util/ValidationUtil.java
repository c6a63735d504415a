/*
 * Treats null and a zero-length string alike as empty; a string of spaces counts as not empty.
 */
package com.obnetec.app.util;

public class ValidationUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
