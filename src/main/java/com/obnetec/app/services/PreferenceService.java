/*
 * Wraps the app's private shared preferences file, which holds remembered login details, the
 * device's account names, a device ID, the default map position and generic string settings. The
 * constructor creates one editor, and every setter reuses it and commits synchronously, so a write
 * is on disk when the call returns. Most getters return null when a key is absent; account names
 * return an empty array instead.
 */
package com.obnetec.app.services;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

public class PreferenceService {
    private SharedPreferences sharedPrefs;
    /**
     * All setters share this editor; each commits at once, so no pending edits carry over between
     * calls.
     */
    private SharedPreferences.Editor sharedPrefsEditor;
    public static final String USER_PREFS = "obnetec.preferences";
    public static final String DELIMITER = ",";
    public static final String REMEMBERED_USER = "obnetec.remembered.user";
    public static final String REMEMBERED_PASSWORD = "obnetec.remembered.password";
    public static final String REMEMBERED_TOKEN = "obnetec.remembered.token";
    public static final String ACCOUNT_NAMES = "obnetec.account.names";
    public static final String SELECTED_ACC = "obnetec.remembered.mobile.acc";
    public static final String DEVICE_ID = "obnetec.deviceid";
    public static final String DEFAULT_MAPVIEW = "obnetec.default.mapview";
    public static final String DEFAULT_POSITION = "obnetec.default.position";
    public static final String DEFAULT_FILTER_GATES = "obnetec.default.filter.gates";
    public static final String DEFAULT_FILTER_BUILDINGS = "obnetec.default.filter.buildings";
    public static final String DEFAULT_FILTER_DAMS = "obnetec.default.filter.dams";
    public static final String DEFAULT_FILTER_WOOLSHEDS = "obnetec.default.filter.woolshed";
    public static final String DEFAULT_FILTER_WATER = "obnetec.default.filter.water";



    /**
     * Opens the preferences file in private mode, so it is readable only by this app.
     */
    public PreferenceService(Context context) {
        sharedPrefs = context.getSharedPreferences(PreferenceService.USER_PREFS, Context.MODE_PRIVATE);
        sharedPrefsEditor = sharedPrefs.edit();
    }

    public String getRememberedUser() {
        return sharedPrefs.getString(PreferenceService.REMEMBERED_USER, null);
    }

    public boolean hasRememberedUser() {
        return sharedPrefs.getString(PreferenceService.REMEMBERED_USER, null) != null;
    }

    /**
     * Returns the result of commit, which is false if the write failed.
     */
    public boolean setRememberedUser(String name) {
        return sharedPrefsEditor.putString(PreferenceService.REMEMBERED_USER, name)
                .commit();
    }

    /**
     * Passing null to putString removes the key, so afterwards hasRememberedUser returns false and
     * the password and token getters return null.
     */
    public void clearRememberedUser() {
        sharedPrefsEditor.putString(PreferenceService.REMEMBERED_USER, null)
                .commit();
        sharedPrefsEditor.putString(PreferenceService.REMEMBERED_PASSWORD, null)
                .commit();
        sharedPrefsEditor.putString(PreferenceService.REMEMBERED_TOKEN, null)
                .commit();
    }

    /**
     * Splits the comma-joined list written by setAccountNames; with nothing stored it returns an
     * empty array, not null.
     */
    public String[] getAccountNames() {
        String[] names = null;
        if (hasAccountNames()) {
            names = sharedPrefs.getString(PreferenceService.ACCOUNT_NAMES, null).split(PreferenceService.DELIMITER);
        } else {
            names = new String[]{};
        }
        return names;
    }


    public boolean hasAccountNames() {
        return sharedPrefs.getString(PreferenceService.ACCOUNT_NAMES, null) != null;
    }

    /**
     * Joins account names with commas and no trailing delimiter, so names a and b are stored as
     * "a,b". An empty array stores an empty string, which getAccountNames then reads back as a
     * single empty name.
     */
    public boolean setAccountNames(Account[] list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.length; i++) {
            b.append(list[i].name);
            if (i < list.length - 1) {
                b.append(PreferenceService.DELIMITER);
            }
        }
        return sharedPrefsEditor.putString(PreferenceService.ACCOUNT_NAMES, b.toString())
                .commit();
    }

    public boolean setRememberedDeviceID(String name) {
        return sharedPrefsEditor.putString(PreferenceService.DEVICE_ID, name)
                .commit();
    }

    public String getRememberedDeviceID() {
        return sharedPrefs.getString(PreferenceService.DEVICE_ID, null);
    }

    public String getRememberedUserPassword() {
        return sharedPrefs.getString(PreferenceService.REMEMBERED_PASSWORD, null);
    }

    public String getRememberedUserToken() {
        return sharedPrefs.getString(PreferenceService.REMEMBERED_TOKEN, null);
    }

    /**
     * Unlike the other setters, this one discards the commit result.
     */
    public void setRememberedToken(String token) {
        sharedPrefsEditor.putString(PreferenceService.REMEMBERED_TOKEN, token)
                .commit();
    }

    public boolean setRememberedUserPassword(String password) {
        return sharedPrefsEditor.putString(PreferenceService.REMEMBERED_PASSWORD, password)
                .commit();
    }
    public boolean setPreference(String name, String value) {
        return sharedPrefsEditor.putString(name, value)
                .commit();
    }
    /**
     * Checks only that the key exists, whatever type its value has.
     */
    public boolean hasPreference(String name) {
        return sharedPrefs.contains(name);
    }
    /**
     * Reads the boolean setting "pref_disable_splash", which is false when it was never set.
     */
    public boolean disableSplash() {
        boolean skip = sharedPrefs.getBoolean("pref_disable_splash", false);
        return skip;
    }
    public String getPreference(String name, String defaultStr) {
        return sharedPrefs.getString(name, defaultStr);
    }
    public boolean containsDefaultPosition() {
        return sharedPrefs.contains(PreferenceService.DEFAULT_POSITION);
    }
    public void setDefaultPosition(LatLng position) {

        // Stored as "latitude,longitude": 12.5 and -33.1 become "12.5,-33.1", the format
        // getDefaultPosition parses back.
        sharedPrefsEditor.putString(PreferenceService.DEFAULT_POSITION, position.latitude + "," +position.longitude)
                .commit();
    }
    /**
     * Returns null when no position was stored; otherwise the two comma-separated parts become
     * latitude and longitude.
     */
    public LatLng getDefaultPosition() {
        String latLng = sharedPrefs.getString(PreferenceService.DEFAULT_POSITION, null);
        LatLng pos = null;
        if (latLng != null) {
            String[] latLngArr = latLng.split(",");
            pos = new LatLng(Double.valueOf(latLngArr[0]), Double.valueOf(latLngArr[1]));
        }
        return pos;
    }
}
