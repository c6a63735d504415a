package com.obnetec.api.capability;

/**
 * Something placed at a latitude and longitude.
 */
public interface Locatable {

    double getLatitude();

    /**
     * Latitude and longitude are set separately, so moving an item takes both setters.
     */
    void setLatitude(double latitude);

    double getLongitude();

    void setLongitude(double longitude);
}
