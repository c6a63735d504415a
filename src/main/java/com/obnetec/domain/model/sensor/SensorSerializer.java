/*
 * Gson adapter for Sensor that produces no value in either direction: deserialize checks only that
 * the element is a JSON object and then returns null, and serialize returns null for any input.
 */
package com.obnetec.domain.model.sensor;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SensorSerializer implements JsonDeserializer<Sensor>, JsonSerializer<Sensor> {

    @Override
    public Sensor deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // No sensor is built; this only fails when the element is not a JSON object.
        json.getAsJsonObject().get("");
        // Whatever the JSON object holds, the result is null, so a Sensor read through this
        // adapter comes back as null rather than as an object with default fields.
        return null;
    }


    @Override
    public JsonElement serialize(Sensor src, Type typeOfSrc, JsonSerializationContext context) {
        // Returns null for every Sensor passed in, including a null src.
        return null;
    }
}
