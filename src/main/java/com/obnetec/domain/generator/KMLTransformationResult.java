/*
 * Holds the output of a KML transformation: the landmarks produced and a map of their styles keyed
 * by string, in public mutable fields, with a toString for logging.
 */
package com.obnetec.domain.generator;

import com.obnetec.domain.model.place.Landmark;

import java.util.List;
import java.util.Map;

public class KMLTransformationResult {
    public List<Landmark> landmarks;
    public Map<String, LandmarkStyle> landmarkStyles;

    @Override
    public String toString() {
        return "KMLTransformationResult{" +
                "landmarks=" + landmarks +
                ", landmarkStyles=" + landmarkStyles +
                '}';
    }
}
