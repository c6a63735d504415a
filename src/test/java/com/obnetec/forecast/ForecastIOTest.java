/*
 * Tests the forecast client against an HTTP server started on the loopback address. The server
 * answers every request under /forecast/ with the fixed ANSWER JSON and keeps the request URI.
 * @Before points ForecastIO.BASE_URL_PROPERTY at the server and @After clears it again. The tests
 * check the request URL, how daily and current data are read, a Gson round trip of both, and the
 * empty results of a failed fetch.
 */
package com.obnetec.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnetec.forecast.core.FIOCurrently;
import com.obnetec.forecast.core.FIODaily;
import com.obnetec.forecast.core.FIODataPoint;
import com.obnetec.forecast.core.FIODataPointSerializer;
import com.obnetec.forecast.core.ForecastIO;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ForecastIOTest {

    /**
     * Two daily points and one currently block.
     */
    private static final String ANSWER = "{\"currently\":{\"temperature\":21.5,\"summary\":\"Clear\",\"icon\":\"clear-day\"},"
            + "\"daily\":{\"data\":["
            + "{\"sunriseTime\":1700000000,\"sunsetTime\":1700050000,\"precipProbability\":0.3,\"summary\":\"Rain\",\"icon\":\"rain\",\"temperatureMax\":25.0,\"temperatureMin\":12.0},"
            + "{\"sunriseTime\":1700086400,\"sunsetTime\":1700136400,\"precipProbability\":0.1,\"summary\":\"Dry\",\"icon\":\"clear-day\",\"temperatureMax\":27.0,\"temperatureMin\":14.0}"
            + "]}}";

    private HttpServer server;
    /**
     * Written on the server's handler thread and read after the fetch has returned.
     */
    private String requested;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/forecast/", exchange -> {
            requested = exchange.getRequestURI().toString();
            byte[] bytes = ANSWER.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(ForecastIO.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that code run later in the same JVM uses the default base URL again.
        System.clearProperty(ForecastIO.BASE_URL_PROPERTY);
    }

    @Test
    public void forecastIsReadInTheUnitsSetAfterConstructionAndSurvivesGson() {
        ForecastIO io = new ForecastIO("-33.5", "150.25", "KEY");
        io.setUnits("si");
        FIODaily daily = new FIODaily(io);
        FIOCurrently currently = new FIOCurrently(io);

        assertEquals("/forecast/KEY/-33.5,150.25?units=si&lang=en", requested);
        assertEquals(2, daily.days());
        // Epoch seconds from the JSON are returned as strings.
        assertEquals("1700000000", daily.getDay(0).sunriseTime());
        assertEquals("1700050000", daily.getDay(0).sunsetTime());
        assertEquals(0.1, daily.getDay(1).precipProbability(), 0);
        // Text fields come back with their JSON quotes kept, so "Clear" reads as "\"Clear\"".
        assertEquals("\"Clear\"", currently.get().summary());
        assertEquals(21.5, currently.get().temperature(), 0);

        // The FIODataPoint serializer is registered so that data points survive toJson and
        // fromJson, as checked by days, icon and temperatureMin.
        Gson gson = new GsonBuilder().registerTypeAdapter(FIODataPoint.class, new FIODataPointSerializer()).create();
        FIODaily storedDaily = gson.fromJson(gson.toJson(daily), FIODaily.class);
        FIOCurrently storedCurrently = gson.fromJson(gson.toJson(currently), FIOCurrently.class);

        assertEquals(2, storedDaily.days());
        assertEquals("\"rain\"", storedDaily.getDay(0).icon());
        assertEquals(14.0, storedDaily.getDay(1).temperatureMin(), 0);
        assertEquals("\"clear-day\"", storedCurrently.get().icon());
    }

    @Test
    public void failedFetchGivesNoDaysAndNoCurrentConditions() {
        // With the server stopped, the fetch fails: daily has 0 days and currently gives null.
        server.stop(0);
        ForecastIO io = new ForecastIO("1", "2", "KEY");

        assertEquals(0, new FIODaily(io).days());
        assertNull(new FIOCurrently(io).get());
    }
}
