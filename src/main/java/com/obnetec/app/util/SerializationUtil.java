/*
 * Converts objects to and from JSON with a new Gson per call, and converts string lists to and
 * from a single comma-joined string. Gson failures are logged and rethrown as unchecked
 * exceptions. The title helpers map Item lists, or any list through toString, to strings and
 * return empty results for null input.
 */
package com.obnetec.app.util;

import android.util.Log;

import com.obnetec.api.model.Item;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SerializationUtil {
    public static String serializeToJson(Object object) {
        try {
            return new Gson().toJson(object);

        } catch (Exception e) {
            Log.e("Obnetec", e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static <T> T deserializeFromJson(String jsonStr, Class<T> typeReference) {
        try {
            return new Gson().fromJson(jsonStr, typeReference);
        } catch (Exception e) {
            Log.e("Obnetec", e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Null gives null and an empty list gives an empty string; a null element is appended as the
     * text null.
     */
    public static String toString(List<String> strings) {
        String s = null;
        if (strings != null) {
            StringBuilder b = new StringBuilder();
            int count = strings.size();
            for (int i = 0; i < count; i++) {
                final String string = strings.get(i);
                b.append(string);
                if (i != count - 1) {
                    b.append(",");
                }
            }
            s = b.toString();
        }
        return s;
    }

    public static String toString(String[] strings) {
        String s = null;
        if (strings != null) {
            StringBuilder b = new StringBuilder();
            int count = strings.length;
            for (int i = 0; i < count; i++) {
                final String string = strings[i];
                b.append(string);
                if (i != count - 1) {
                    b.append(",");
                }
            }
            s = b.toString();
        }
        return s;
    }

    /**
     * Null gives null. String.split drops trailing empty pieces, so a,b, gives [a, b], while an
     * empty string gives one empty element; values that contain commas do not survive a round trip
     * through toString.
     */
    public static List<String> fromString(String s) {
        List<String> list = null;
        if (s != null) {
            list = new ArrayList<>();
            if (s != null) {
                final String[] split = s.split(",");
                for (String v: split) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    public static <T extends Item> List<String> toTitleList(List<T> s) {
        List<String> values = new ArrayList<>();
        if (s != null) {
            for (T i: s) {
                // getTitle() must be non-null for every element.
                values.add(i.getTitle().toString());
            }
        }
        return values;
    }

    public static <T extends Item> String[] toTitleArray(List<T> s) {
        List<String> values = new ArrayList<>();
        if (s != null) {
            for (T i: s) {
                values.add(i.getTitle().toString());
            }
        }
        return values.toArray(new String[values.size()]);
    }

    public static <T> String[] toTitles(List<T> s) {
        List<String> values = new ArrayList<>();
        if (s != null) {
            for (T i: s) {
                values.add(i.toString());
            }
        }
        return values.toArray(new String[values.size()]);
    }
}
