/*
 * Describes a request to show a fragment: which kind of fragment, an optional asset type, whether
 * it concerns a mob, and an untyped item payload. The four constructors fill different subsets of
 * these fields. Fields a constructor skips stay null or false, and any field can be changed later
 * through its setter.
 */
package com.obnetec.app.event.ui;

import com.obnetec.api.model.AssetType;

public class FragmentLoadEvent {

    FragmentType type;
    AssetType assetType;
    boolean isMob;
    /**
     * Typed as Object, so nothing here checks its class; the constructors that take an AssetType
     * without an item leave it null.
     */
    Object item;

    public enum FragmentType {
        ADD_ASSET, DELETE_ASSET, UPDATE_ASSET, READ_ASSET,CATTLE_DETAILS, ADD_MOB_MANAGED, ADD_MOB_UNMANAGED, MOVE_MOB
    }

    /**
     * Leaves assetType null and isMob false.
     */
    public FragmentLoadEvent(FragmentType type, Object item) {
        this.type = type;
        this.item = item;
    }

    public FragmentLoadEvent(FragmentType type, AssetType assetType) {
        this.type = type;
        this.assetType = assetType;
    }

    public FragmentLoadEvent(FragmentType type, AssetType assetType, boolean isMob) {
        this.type = type;
        this.assetType = assetType;
        this.isMob = isMob;
    }
    /**
     * The only constructor that sets all four fields.
     */
    public FragmentLoadEvent(FragmentType type, AssetType assetType, boolean isMob, Object item) {
        this.type = type;
        this.assetType = assetType;
        this.isMob = isMob;
        this.item = item;
    }

    public boolean isMob() {
        return isMob;
    }

    public void setMob(boolean isMob) {
        this.isMob = isMob;
    }

    public FragmentType getType() {
        return type;
    }

    public void setType(FragmentType type) {
        this.type = type;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    /**
     * String concatenation uses this, for example when EventEngine logs a posted event.
     */
    @Override
    public String toString() {
        return "FragmentLoadEvent{" +
                "assetType=" + assetType +
                ", type=" + type +
                ", item=" + item +
                ", isMob=" + isMob +
                '}';
    }

}
