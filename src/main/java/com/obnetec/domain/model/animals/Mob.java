/*
 * Deprecated asset model mapped to the Mob table. It stores its asset type as a string name and
 * records the pasture it belongs to.
 */
package com.obnetec.domain.model.animals;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@Deprecated
@Table("Mob")
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "@class",
        use = JsonTypeInfo.Id.CLASS)
public class Mob extends Asset {

    @Column("assetType")
    String assetType;

    @Column("pastureId")
    String pastureId;

    @Override
    public AssetType getAssetType() {
        // A null type maps to UNKNOWN. Any other value must exactly match a constant name, or
        // valueOf throws IllegalArgumentException.
        return this.assetType == null ? AssetType.UNKNOWN : AssetType.valueOf(this.assetType);
    }

    public String getPastureId() {
        return pastureId;
    }

    @Override
    public String toString() {
        // Shows the inherited title field.
        return title;
    }
}
