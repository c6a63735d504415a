package com.obnetec.domain.model.record.facet;

import com.obnetec.domain.model.record.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build JSONFacet instances and fill them from a Record's metadata JSON.
 */
public class FacetFactory {

    /**
     * Constructs a new Facet of the requested type. It will simply call the newInstance method of the provided {@code Class<T>}
     * and use the instantiated object. Provided T's will normally have a default no-arg constructor.
     *
     * @param facetTypeclass The {@code Class<T>} type of the new Facet to instantiate.
     * @param <T>            The type to construct.
     * @return A newly instantiated {@link JSONFacet} of type T.
     */
    public static <T extends JSONFacet> T create(Class<T> facetTypeclass) {
        // T must have an accessible no-arg constructor; otherwise the reflection error is rethrown
        // as IllegalArgumentException.
        final JSONFacet record;
        try {
            // Attempt to create a new instance of the requested type
            record = facetTypeclass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("FacetFactory was given an unknown record type: " + facetTypeclass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Unable to construct requested facet type: " + facetTypeclass, e);
        }

        return facetTypeclass.cast(record);
    }

    /**
     * Returns a List of facets of type T read from a JSON array in the record metadata.
     *
     * @param facetTypeclass The {@code Class<T>} type of the facets to instantiate.
     * @param key            The key under which this set of facets is stored internally in the {@link Record}
     * @param record         The {@link Record} whose metadata holds the facets.
     * @param <T>            The type to construct.
     * @return A List of T's instantiated using the parsed JSON for a {@link Record} and
     * the given <code>facetTypeclass</code>.
     */
    public static <T extends JSONFacet> List<T> getFacetsAsList(
        final Class<T> facetTypeclass,
        final String key,
        final Record record) {

        final List<T> list = new ArrayList<>();

        // Any JSONException stops parsing. Facets read before the failure are kept and the rest
        // are skipped, so a bad element yields a partial list rather than an error.
        try {
            final JSONObject meta = record.getMetaJson();
            // A missing key gives an empty list, not null.
            if (meta.has(key)) {
                final JSONArray array = meta.getJSONArray(key);
                final int count = array.length();
                for (int i = 0; i < count; i++) {
                    final JSONObject facetJSON = array.getJSONObject(i);
                    final T facet = create(facetTypeclass);
                    facet.fromJSON(facetJSON);
                    list.add(facet);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return list;
    }

    /**
     * Reads a JSON object of facets keyed by string, such as per-item facets, into a map with the
     * same keys. A missing key gives an empty map, and a parse failure leaves only the entries
     * read so far.
     */
    public static <T extends JSONFacet> HashMap<String, T> getFacetsAsHashMap(
        final Class<T> facetTypeclass,
        final String key,
        final Record record) {

        final HashMap<String, T> hashMap = new HashMap<>();

        try {
            final JSONObject meta = record.getMetaJson();
            if (meta.has(key)) {
                final JSONObject jsonObject = meta.getJSONObject(key);
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String hashKey = keys.next();
                    final JSONObject value = jsonObject.getJSONObject(hashKey);
                    final T facet = create(facetTypeclass);
                    facet.fromJSON(value);
                    hashMap.put(hashKey, facet);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Always returns an instance. If the key is missing or parsing fails, the caller gets
     * defaults, or a partly filled facet, with no way to tell which.
     */
    public static <T extends JSONFacet> T getFacet(
        final Class<T> facetTypeclass,
        final String key,
        final Record record) {

        final T facet = create(facetTypeclass);

        try {
            final JSONObject meta = record.getMetaJson();

            if (meta.has(key)) {
                final JSONObject facetJSON = record.getMetaJson().getJSONObject(key);
                facet.fromJSON(facetJSON);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return facet;
    }

}
