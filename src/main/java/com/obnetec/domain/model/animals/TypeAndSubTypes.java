/*
 * Pairs one asset type with its subtypes; the constructor needs at least one subtype and appends
 * any extras after it in the given order.
 */
package com.obnetec.domain.model.animals;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;

import java.util.ArrayList;
import java.util.List;

public class TypeAndSubTypes {

    AssetType assetType;
    List<Subtype> subtypes;

    public TypeAndSubTypes(AssetType assetType, Subtype firstSubType, Subtype... additionalSubTypes) {
        this.assetType = assetType;
        this.subtypes = new ArrayList<>();
        subtypes.add(firstSubType);
        for (Subtype additionalSubtype:additionalSubTypes){
            subtypes.add(additionalSubtype);
        }
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public List<Subtype> getSubtypes() {
        // Returns the internal list itself, so a caller's changes alter this object.
        return subtypes;
    }

}
