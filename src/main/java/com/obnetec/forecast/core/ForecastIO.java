package com.obnetec.forecast.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * A forecast for one place from the forecast service: {@code GET <base><key>/<lat>,<lon>?units=<units>&lang=en}.
 * The base URL is the system property {@code forecastio.baseURL} (default
 * {@value #DEFAULT_BASE_URL}). The forecast is fetched when first read ({@link FIODaily},
 * {@link FIOCurrently}), so settings made after construction apply.
 */
public class ForecastIO {

    public static final String BASE_URL_PROPERTY = "forecastio.baseURL";
    public static final String DEFAULT_BASE_URL = "https://api.forecast.io/forecast/";

    private final String latitude;
    private final String longitude;
    private final String apiKey;
    private String units = "auto";

    private JsonObject forecast;

    public ForecastIO(String latitude, String longitude, String apiKey) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.apiKey = apiKey;
    }

    public void setUnits(String units) {
        this.units = units;
        // a forecast read in other units is stale
        this.forecast = null;
    }

    /** The whole answer, fetched on first use; an empty object when the fetch failed. */
    synchronized JsonObject getForecast() {
        // A failed fetch is cached as an empty object and not retried until setUnits clears it.
        if (forecast == null) {
            forecast = fetch();
        }
        return forecast;
    }

    private JsonObject fetch() {
        // E.g. key k at 52.5,13.4 in si gives <base>k/52.5,13.4?units=si&lang=en; no part is
        // URL-encoded.
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)
                + apiKey + "/" + latitude + "," + longitude + "?units=" + units + "&lang=en";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            // Any answer other than 200 is logged and yields an empty object, so readers find no
            // data.
            if (code != HttpURLConnection.HTTP_OK) {
                Timber.w("Forecast request answered %s", code);
                return new JsonObject();
            }
            try (InputStream in = connection.getInputStream(); Reader reader = new InputStreamReader(in, "UTF-8")) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException covers malformed JSON and a root that is not an object; both end as
            // an empty forecast.
            Timber.e(e, "Forecast request failed");
            return new JsonObject();
        } finally {
            if (connection != null) {
                // Runs on success and on every failure path, including the early return.
                connection.disconnect();
            }
        }
    }
}
