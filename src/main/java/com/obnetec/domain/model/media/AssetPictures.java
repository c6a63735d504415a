/*
 * Persisted record of a picture attached to an asset, mapped field by field to the AssetPictures
 * table through the Column annotations, with id as the key column. It holds the bitmap, the owning
 * asset id and type, the creator and creation time, a state string and a mobile flag.
 */
package com.obnetec.domain.model.media;

import android.graphics.Bitmap;

import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("AssetPictures")
public class AssetPictures extends Model {
    @Key
    @Column("_id")
    String id;
    @Column("title")
    String title;
    @Column("assetId")
    String assetId;
    @Column("createdDate")
    long createdDate;
    @Column("createdBy")
    String createdBy;
    @Column("image")
    Bitmap image;
    @Column("assetType")
    String assetType;
    @Column("state")
    String state;
    /**
     * Starts false on every new instance until setMob changes it.
     */
    @Column("isMob")
    boolean isMob = false;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getUuid() {
        // id serves as the uuid that Model asks for, so getUuid and setUuid read and write the key
        // column.
        return id;
    }

    @Override
    public void setUuid(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public AssetPictures setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public boolean isMob() {
        return isMob;
    }

    public void setMob(boolean mob) {
        isMob = mob;
    }

    @Override
    public void setLastModifiedDate(long date) {

    }
}
