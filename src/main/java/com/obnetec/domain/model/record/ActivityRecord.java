/*
 * Holds one action taken on an asset as a persisted row: the action, the main and secondary asset
 * identifiers, the asset type, a remark, and the state the asset moved from and to. Plain getters
 * and setters carry the fields. Only the asset type is converted: it is kept as its enum name in a
 * string column and turned back into an AssetType on read.
 */
package com.obnetec.domain.model.record;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.action.Actions;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("ActivityRecord")
public class ActivityRecord extends Record {

    @Column("action")
    Actions action;

    @Column("targetAsset")
    String targetAsset;

    @Column("secondaryAsset")
    String secondaryAsset;

    /**
     * Stored as the enum constant's name so the column holds text; read it through getAssetType,
     * which converts it back.
     */
    @Column("assetType")
    String assetType;

    @Column("actionRemark")
    String actionRemark;

    @Column("fromState")
    String fromState;

    @Column("toState")
    String toState;

    public Actions getAction() {
        return action;
    }

    public void setAction(final Actions action) {
        this.action = action;
    }

    public String getTargetAsset() {
        return targetAsset;
    }

    public void setTargetAsset(final String targetAsset) {
        this.targetAsset = targetAsset;
    }

    public String getSecondaryAsset() {
        return secondaryAsset;
    }

    public void setSecondaryAsset(final String secondaryAsset) {
        this.secondaryAsset = secondaryAsset;
    }

    /**
     * A record with no type set reads as UNKNOWN; a stored name that matches no AssetType constant
     * makes valueOf throw IllegalArgumentException.
     */
    public AssetType getAssetType() {
        return assetType == null ? AssetType.UNKNOWN : AssetType.valueOf(assetType);
    }

    /**
     * Passing null throws NullPointerException, because the name is taken from the argument.
     */
    public void setAssetType(final AssetType assetType) {
        this.assetType = assetType.name();
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(final String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public String getFrom() {
        return fromState;
    }

    public void setFrom(final String from) {
        this.fromState = from;
    }

    public String getTo() {
        return toState;
    }

    public void setTo(final String to) {
        this.toState = to;
    }
}
