package com.obnetec.forecast.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter that writes a {@link FIODataPoint} as the JSON object it was read from, and reads it
 * back the same way.
 */
public class FIODataPointSerializer implements JsonSerializer<FIODataPoint>, JsonDeserializer<FIODataPoint> {

    @Override
    public JsonElement serialize(FIODataPoint src, Type typeOfSrc, JsonSerializationContext context) {
        // The held object itself is returned, so a write and read keep every field, including
        // those without accessors.
        return src.data;
    }

    @Override
    public FIODataPoint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A JSON value that is not an object makes getAsJsonObject throw.
        return new FIODataPoint(json.getAsJsonObject());
    }
}
