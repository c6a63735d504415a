package com.obnetec.app.util.location;

/**
 * Update interval constants in milliseconds: 900 s gives 900000 ms and 3600 s gives 3600000 ms.
 */
public interface LocationHelperConstants {

    // Milliseconds per second
    public static final int MILLISECONDS_PER_SECOND = 1000;
    
    // Update frequency in seconds
    public static final int UPDATE_INTERVAL_IN_SECONDS = 900;
    
    // Update frequency in milliseconds
    public static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    
    // The fastest update frequency, in seconds
    public static final int FASTEST_INTERVAL_IN_SECONDS = 3600;
    
    // The fastest update frequency, in milliseconds
    public static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;

}
