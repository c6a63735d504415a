/*
 * Lists the asset kinds and ties each one to a string resource with its display name. The name is
 * looked up only when getFriendlyName is given a Context, so it follows the app's current
 * resources and locale.
 */
package com.obnetec.api.model;

import android.content.Context;

import com.obnetec.domain.R;

/**
 * Kind of an asset; stored by name.
 */
public enum AssetType {
    CATTLE(R.string.asset_type__cattle),
    BULL(R.string.asset_type__bull),
    SHEEP(R.string.asset_type__sheep),
    RAM(R.string.asset_type__ram),
    /**
     * PASTURE takes its display text from the paddock string, so the stored name and the shown
     * name differ.
     */
    PASTURE(R.string.asset_type__paddock),
    TASK(R.string.asset_type__task),
    SENSOR(R.string.asset_type__sensor),
    FEED(R.string.asset_type__feed),
    HAYSHED(R.string.asset_type__hay_shed),
    SILO(R.string.asset_type__silo),
    DRENCH(R.string.asset_type__drench),
    SPRAY(R.string.asset_type__spray),
    FERTILISER(R.string.asset_type__fertiliser),
    TREATMENT(R.string.asset_type__treatment),
    VACCINE(R.string.asset_type__vaccine),
    NONE(R.string.asset_type__none),
    UNKNOWN(R.string.asset_type__unknown);

    /**
     * A string resource id. It is resolved through a Context on each call and is never cached as
     * text.
     */
    private final int friendlyNameRes;

    AssetType(int friendlyNameRes) {
        this.friendlyNameRes = friendlyNameRes;
    }

    public String getFriendlyName(Context context) {
        return context.getString(friendlyNameRes);
    }
}
