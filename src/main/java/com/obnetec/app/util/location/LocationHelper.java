package com.obnetec.app.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Tracks the best GPS fix seen, keeping a new reading only when isBetterLocation says it beats the
 * stored one.
 */
public class LocationHelper {

    private LocationManager locationManager;
    private LocationListener locationListener;
    private Context context;
    
    /** Only get location information if it's new or better than previous measurements **/
    private Location currentLocation = null; 
    private boolean isListening = false;
    
    /**
     * Fixes more than this many milliseconds apart are judged on age alone.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static final int ONE_MINUTE = 1000 * 60;

    public LocationHelper(Context context){
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Seeds the current location from the last GPS fix, so getCurrentLocation may return a
        // stale value before any update arrives.
        if(locationManager != null && isGPSEnabled()){
            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }
    
    /** Is GPS Enabled on this device? */
    public boolean isGPSEnabled(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); 
    }
    
    public boolean isListening(){
        return isListening;
    }
    
    /** Returns the current location of the device or null if it failed to get a location */
    public Location getCurrentLocation(){
        return currentLocation;
    }
    
    /** Listen for location changes and store as current location */
    public void startListening(){
        // One listener is reused so stopListening and pauseListening remove the same instance that
        // was registered.
        if(locationListener == null){
            locationListener = new LocationListener(){
                @Override
                public void onLocationChanged(Location location){
                    if(isBetterLocation(location, currentLocation)){
                        currentLocation = location;
                    }
                }
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {};
    
                @Override
                public void onProviderEnabled(String provider) {};
    
                @Override
                public void onProviderDisabled(String provider) {};
            };
        }
        if(isGPSEnabled()){
            // Zero time and distance ask for every GPS update the provider emits.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            isListening = true;
        } else {
            // If GPS is off, nothing is registered and resumeListening will not retry later.
            isListening = false;
        }
    }
    
    /** Stop listening for location changes */
    public void stopListening(){
        if(locationListener != null){
            locationManager.removeUpdates(locationListener);
            isListening = false;
        }
    }
    
    /** Stop listening for location changes for the time being. */
    public void pauseListening(){
        if(locationListener != null && isListening()){
            // isListening stays true so resumeListening knows to register again.
            locationManager.removeUpdates(locationListener);
        }
    }
    
    /** Starts listening for location changes only if it was listening before. */
    public void resumeListening(){
        if(locationListener != null && isListening()){
            startListening();
        }
    }

    /** Determines whether one Location reading is better than the current Location fix
      * @param location  The new Location that you want to evaluate
      * @param currentBestLocation  The current Location fix, to which you want to compare the new one
      */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean returnBoolean;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            returnBoolean = true;
        } else {
    
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;
    
            // If it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                 returnBoolean = true;
            // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder){
                 returnBoolean = false;
            } else {
                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // A fix up to 200 m worse is still accepted when it is newer and from the same
                // provider.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;
    
                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());
    
                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                    returnBoolean = true;
                } else if (isNewer && !isLessAccurate) {
                    returnBoolean = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    returnBoolean = true;
                } else {
                    returnBoolean = false;
                }
            }
        }
        return returnBoolean;
    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
