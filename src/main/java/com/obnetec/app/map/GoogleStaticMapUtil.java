/*
 * Builds Google Static Maps request URLs for a polygon, for a polygon with one marker, or for a
 * single marker. Each URL starts from STATIC_MAPS_API and then adds size, maptype and the path or
 * marker parameters. Polygon vertices are sent as a PolyUtil-encoded polyline that is then
 * URL-encoded. getColor turns int colours into the API's 0xRRGGBBAA hex form, either keeping the
 * colour's own alpha or replacing it with a fixed opacity.
 */
package com.obnetec.app.map;

import android.util.Log;

import com.obnetec.api.model.GoogleMapType;
import com.obnetec.api.util.ColorUtil;
import com.obnetec.api.util.PolyUtil;
import com.google.android.gms.maps.model.LatLng;

import java.net.URLEncoder;
import java.util.List;

public class GoogleStaticMapUtil {

    private static final int TRANSPARENT = 0;
    /**
     * Alpha of 120 out of 255, used for polygon fills so that the map stays visible beneath them.
     */
    private static final int PARTLY_TRANSPARENT = 120;
    private static final int OPAQUE = 255;
    private static final String WEIGHT = "weight:";
    private static final String FILLCOLOR = "fillcolor:";
    private static final String COLOR = "color:";
    private static final String ENC = "enc:";
    private static final String PATH = "path";
    private static final String MARKERS = "markers";
    private static final String BY = "x";
    private static final String SIZE = "size:";
    private static final String MAPTYPE = "maptype";
    private static final String LARGE = "large";
    private static final String MID = "mid";
    private static final String PIPE = "|";
    private static final String LABEL = "label:";
    private static final String COMMA = ",";
    private static final String SIZE_SIMPLE = "size";
    private static final String QUERY = "?";
    private static final String EQ = "=";
    private static final String AMP = "&";
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Already ends with an ampersand, so the size parameter that follows is appended without a
     * leading AMP.
     */
    public static final String STATIC_MAPS_API = "http://maps.googleapis.com/maps/api/staticmap?sensor=false"+AMP+"key"+EQ+API_KEY+AMP;
    /**
     * URL-encoded pipe that separates the path style fields from the points; the marker parameters
     * use the raw PIPE instead.
     */
    private static final String SEP = "%7C";

    /**
     * The fill always uses PARTLY_TRANSPARENT alpha, whatever the alpha in fillColor, while the
     * outline keeps the alpha in color.
     */
    public static String generateStaticMapUrl(int color, int fillColor, List<LatLng> coordinates, int width, int height, int strokeWidth, GoogleMapType type) {
        StringBuilder mapUrl = new StringBuilder();

        // For width 400, height 300 and NORMAL, this gives
        // ...&size=400x300&maptype=roadmap&path=color:...%7Cfillcolor:...%7Cweight:...%7Cenc:...
        // The polyline is URL-encoded because its characters, such as backslash or question mark,
        // would otherwise break the query.
        mapUrl.append(STATIC_MAPS_API)
                .append(SIZE_SIMPLE + EQ + width + BY + height)
                .append(AMP + MAPTYPE + EQ + getMapType(type))
                .append(AMP + PATH + EQ + COLOR + getColor(color) + SEP)
                .append(FILLCOLOR + getColor(PARTLY_TRANSPARENT, fillColor) + SEP)
                .append(WEIGHT + strokeWidth + SEP)
                .append(ENC + URLEncoder.encode(PolyUtil.encode(coordinates)));
        return mapUrl.toString();
    }

    /**
     * Adds one large marker labelled P before the path. coordy is written first, so it fills the
     * latitude slot in the API's lat,lng order. Both the outline and the fill take their RGB from
     * color, with alpha forced to 255 and 120.
     */
    public static String generateStaticMapUrlWithMarker(int color, int fillColor, List<LatLng> coordinates, double coordy, double coordx, int markerColor, int width, int height, int strokeWidth, GoogleMapType type) {
        StringBuilder mapUrl = new StringBuilder();

        mapUrl.append(STATIC_MAPS_API)
                .append(SIZE_SIMPLE + EQ + width + BY + height)
                .append(AMP + MAPTYPE + EQ + getMapType(type))
                .append(AMP + MARKERS + EQ + SIZE + LARGE + PIPE + COLOR + getColor(OPAQUE, markerColor) + PIPE + LABEL + "P" +PIPE+ coordy + COMMA + coordx)
                .append(AMP + PATH + EQ + COLOR + getColor(OPAQUE, color) + SEP)
                .append(FILLCOLOR + getColor(PARTLY_TRANSPARENT, color) + SEP)
                .append(WEIGHT + strokeWidth + SEP)
                .append(ENC + URLEncoder.encode(PolyUtil.encode(coordinates)));

        // the API key is masked so it never reaches the log
        Log.d("Obnetec", "Loading: " + mapUrl.toString().replace(API_KEY, "***"));
        return mapUrl.toString();
    }

    /**
     * Builds only the size, maptype and marker parameters, the same marker text as
     * generateStaticMapUrlWithMarker, with no path.
     */
    public static String generateMarker(double coordy, double coordx, int markerColor, int width, int height, int strokeWidth, GoogleMapType type) {
        StringBuilder mapUrl = new StringBuilder();

        mapUrl.append(STATIC_MAPS_API)
                .append(SIZE_SIMPLE + EQ + width + BY + height)
                .append(AMP + MAPTYPE + EQ + getMapType(type))
                .append(AMP + MARKERS + EQ + SIZE + LARGE + PIPE + COLOR + getColor(OPAQUE, markerColor) + PIPE + LABEL + "P" +PIPE+ coordy + COMMA + coordx);

        // the API key is masked so it never reaches the log
        Log.d("Obnetec", "Loading: " + mapUrl.toString().replace(API_KEY, "***"));
        return mapUrl.toString();
    }

    /**
     * Writes array elements 1 to 3 as the first three hex bytes and opacity as the last byte. For
     * elements {255, 255, 0, 0} and opacity 120, the result is 0xff000078. Each value must be
     * between 0 and 255 to stay two hex digits.
     */
    public static String getColor(int opacity, int color) {
        int[] rgb = ColorUtil.decompressAlphaRGB(color);
        return "" + String.format("0x%02x%02x%02x%02x", rgb[1], rgb[2], rgb[3], opacity);
    }

    /**
     * Same layout, except the last byte is element 0 of the array, so the colour's own alpha is
     * kept.
     */
    public static String getColor(int color) {
        int[] rgb = ColorUtil.decompressAlphaRGB(color);
        return "" + String.format("0x%02x%02x%02x%02x", rgb[1], rgb[2], rgb[3], rgb[0]);
    }

    /**
     * A null type throws at the switch; any value without its own case maps to roadmap, the same
     * as NORMAL.
     */
    public static String getMapType(GoogleMapType type) {
        switch (type) {
            case HYBRID:
                return "hybrid";
            case SATELLITE:
                return "satellite";
            case NORMAL:
                return "roadmap";
            case TERRAIN:
                return "terrain";

            default:
                return "roadmap";
        }
    }
}
