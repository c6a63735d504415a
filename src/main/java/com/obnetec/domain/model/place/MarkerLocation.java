/*
 * An Asset persisted to the MarkerLocation table that adds a paddock id and a type string, and
 * derives its asset type from that string.
 */
package com.obnetec.domain.model.place;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.CLASS)
@Table("MarkerLocation")
public class MarkerLocation extends Asset {
    @Column("paddockId")
    String paddockId;
    @Column("type")
    String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPaddockId(String paddockId) {
        this.paddockId = paddockId;
    }

    public String getPaddockId() {
        return paddockId;
    }

    @Override
    public AssetType getAssetType() {
        // type must exactly match an AssetType constant name: an unknown name throws
        // IllegalArgumentException and a null one NullPointerException, with no UNKNOWN fallback
        // as Landmark has.
        return AssetType.valueOf(type);
    }
}
