// Stands in for the forecast.io-style weather service the dashboard asks (GET /forecast/<key>/<lat>,<lon>):
// a plain forecast computed from the coordinates and the date. Sunrise and sunset come from a simple solar
// formula, temperatures from latitude and day of year, the chance of rain from a few-day cycle set by the place.
package localserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;

final class Weather {

    private static final int DAYS = 8;

    private Weather() {
    }

    /** The forecast JSON for a place at the given time, in "si" (Celsius) or "us" (Fahrenheit) units. */
    static ObjectNode forecast(double lat, double lon, String units, long nowMillis) {
        long now = nowMillis / 1000;
        int offset = (int) Math.max(-12, Math.min(14, Math.round(lon / 15)));
        long offsetSeconds = offset * 3600L;
        long today = Math.floorDiv(now + offsetSeconds, 86400);
        boolean fahrenheit = "us".equals(units);

        ObjectNode root = LocalServer.JSON.createObjectNode();
        // The timezone is a whole-hour Etc/GMT zone taken from the longitude (lon 150 gives offset
        // 10, "Etc/GMT-10"), unlike the service, which names the place's own zone.
        root.put("latitude", lat).put("longitude", lon)
                .put("timezone", offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset))
                .put("offset", offset);
        ObjectNode daily = root.putObject("daily");
        ArrayNode data = daily.putArray("data");
        for (int i = 0; i < DAYS; i++) {
            long epochDay = today + i;
            long midnight = epochDay * 86400 - offsetSeconds;
            int dayOfYear = LocalDate.ofEpochDay(epochDay).getDayOfYear();
            double rain = rainChance(lat, lon, epochDay);
            double[] minMax = temperatures(lat, dayOfYear, rain);
            long[] sun = sunriseSunset(lat, lon, dayOfYear, midnight, offsetSeconds);
            String kind = kind(rain, minMax[0]);
            ObjectNode day = data.addObject();
            day.put("time", midnight).put("summary", kind + " throughout the day.").put("icon", icon(kind, true))
                    .put("sunriseTime", sun[0]).put("sunsetTime", sun[1]).put("precipProbability", rain)
                    .put("temperatureMax", units(minMax[1], fahrenheit)).put("temperatureMin", units(minMax[0], fahrenheit));
            if (i == 0) {
                // Warmest at 15:00 local time, coldest at 03:00.
                double hour = ((now + offsetSeconds) % 86400) / 3600.0;
                double temperature = (minMax[0] + minMax[1]) / 2
                        + (minMax[1] - minMax[0]) / 2 * Math.cos(2 * Math.PI * (hour - 15) / 24);
                root.putObject("currently").put("time", now).put("summary", kind)
                        .put("icon", icon(kind, now >= sun[0] && now < sun[1])).put("precipProbability", rain)
                        .put("temperature", units(temperature, fahrenheit));
                daily.put("summary", kind + " today.").put("icon", icon(kind, true));
            }
        }
        // Only currently, daily and flags are filled in, where the service also returns hourly
        // data.
        root.putObject("flags").put("units", fahrenheit ? "us" : "si");
        return root;
    }

    /** 0..1: weather systems passing every few days, shifted by the place. */
    private static double rainChance(double lat, double lon, long epochDay) {
        double p = 0.5 + 0.35 * Math.sin(2 * Math.PI * epochDay / 5.3 + Math.toRadians(lat) * 7)
                + 0.15 * Math.sin(2 * Math.PI * epochDay / 2.1 + Math.toRadians(lon) * 5);
        return Math.round(Math.max(0, Math.min(1, p)) * 100) / 100.0;
    }

    /** {min, max} in Celsius: colder away from the equator, warmest about 20 days after midsummer. */
    private static double[] temperatures(double lat, int dayOfYear, double rain) {
        double abs = Math.abs(lat);
        int warmestDay = lat >= 0 ? 200 : 17;
        double mean = 28 - 0.35 * abs + 0.15 * abs * Math.cos(2 * Math.PI * (dayOfYear - warmestDay) / 365.25);
        double range = 12 - 6 * rain; // cloudy days swing less
        return new double[] { mean - range / 2, mean + range / 2 - 2 * rain };
    }

    /** {sunrise, sunset} in epoch seconds for the local day starting at midnight (epoch seconds). */
    private static long[] sunriseSunset(double lat, double lon, int dayOfYear, long midnight, long offsetSeconds) {
        double b = 2 * Math.PI * (dayOfYear - 81) / 365;
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b); // minutes
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365);
        double phi = Math.toRadians(lat);
        double cosHourAngle = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));
        long noon = midnight + offsetSeconds + Math.round((720 - 4 * lon - equationOfTime) * 60);
        if (cosHourAngle >= 1) return new long[] { noon, noon };                     // polar night
        if (cosHourAngle <= -1) return new long[] { midnight, midnight + 86400 };    // midnight sun
        long half = Math.round(Math.toDegrees(Math.acos(cosHourAngle)) * 4 * 60);   // 4 minutes a degree
        return new long[] { noon - half, noon + half };
    }

    private static String kind(double rain, double min) {
        if (rain >= 0.6) return min <= 0 ? "Snow" : "Rain";
        return rain >= 0.3 ? "Partly cloudy" : "Clear";
    }

    private static String icon(String kind, boolean day) {
        switch (kind) {
            case "Snow": return "snow";
            case "Rain": return "rain";
            case "Partly cloudy": return day ? "partly-cloudy-day" : "partly-cloudy-night";
            default: return day ? "clear-day" : "clear-night";
        }
    }

    private static double units(double celsius, boolean fahrenheit) {
        return Math.round((fahrenheit ? celsius * 9 / 5 + 32 : celsius) * 100) / 100.0;
    }
}
