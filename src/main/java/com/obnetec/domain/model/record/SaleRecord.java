/*
 * Persisted livestock sale mapped to the SaleRecord table through column annotations. Head count
 * and total price are set separately, and whichever setter runs second derives pricePerHead from
 * both. Extra sale details live as a SaleRecordMetaData object nested under one key of the
 * inherited meta JSON, not as columns, and both of their accessors are hidden from Jackson.
 */
package com.obnetec.domain.model.record;

import android.util.Log;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.json.JSONException;
import org.json.JSONObject;

@Table("SaleRecord")
public class SaleRecord extends Record {
  /**
   * Key under which the sale metadata object sits inside the meta JSON.
   */
  private static final String SALE_EXTRA_DATA = "SALE_META";

  public static final String TAG = SaleRecord.class.getName();

  @Column("mobType")
  String mobType;

  @Column("livestockGroupId")
  String livestockGroupId;

  @Column("totalHeadsSold")
  int totalHeadsSold;

  @Column("totalSalePrice")
  float totalSalePrice;

  @Column("pricePerHead")
  double pricePerHead;

  public String getMobType() {
    return mobType;
  }

  public void setMobType(String mobType) {
    this.mobType = mobType;
  }

  public double getPricePerHead() {
    return pricePerHead;
  }

  public int getTotalHeadsSold() {
    return totalHeadsSold;
  }

  public void setTotalHeadsSold(int totalHeadsTransported) {
    this.totalHeadsSold = totalHeadsTransported;

    // Recomputes only when both inputs are non-zero; otherwise the previous pricePerHead stays. A
    // total of 1200 over 40 heads gives 30.
    if (this.getTotalSalePrice() != 0 && totalHeadsTransported != 0) {
      this.pricePerHead = this.getTotalSalePrice() / totalHeadsTransported;
    }
  }

  public String getLivestockGroupId() {
    return livestockGroupId;
  }

  public void setLivestockGroupId(String livestockGroupId) {
    this.livestockGroupId = livestockGroupId;
  }

  public float getTotalSalePrice() {
    return totalSalePrice;
  }

  public void setTotalSalePrice(float totalSalePrice) {
    this.totalSalePrice = totalSalePrice;

    // Same derivation as setTotalHeadsSold, so the two setters may be called in either order.
    if (totalSalePrice != 0 && this.getTotalHeadsSold() != 0) {
      this.pricePerHead = totalSalePrice / this.getTotalHeadsSold();
    }
  }

  @JsonIgnore
  public SaleRecordMetaData getSaleMetaData() {
    SaleRecordMetaData saleRecordMetaData;
    try {
      // getJSONObject throws when the key is missing or isn't an object, so a record without saved
      // sale metadata gets default values and logs the exception. An unknown saleType name raises
      // IllegalArgumentException from fromJSON, which this catch does not handle.
      JSONObject saleMetaJSON = this.getMetaJson().getJSONObject(SALE_EXTRA_DATA);

      saleRecordMetaData = new SaleRecordMetaData(saleMetaJSON);
    } catch (JSONException je) {
      saleRecordMetaData = new SaleRecordMetaData();
      Log.e(TAG, je.getMessage(), je);
    }

    return saleRecordMetaData;
  }

  @JsonIgnore
  public void setSaleMetaData(SaleRecordMetaData saleMetaData) {
    try {
      JSONObject meta = this.getMetaJson();
      // Overwrites any earlier sale metadata under the same key before the meta JSON is stored
      // back.
      meta.put(SALE_EXTRA_DATA, saleMetaData.toJSON());

      this.setMetaJson(meta);
    } catch (JSONException je) {
      Log.e(TAG, je.getMessage(), je);
    }
  }

  @Override
  public String toString() {
    return "uuid: "
        + this.getUuid()
        + "; tenantId: "
        + this.getTenantId()
        + "; mobType: "
        + this.getMobType()
        + "; mobId: "
        + this.getMobId()
        + "; mobLivestockGroupId: "
        + this.getLivestockGroupId()
        + "; numberSold: "
        + this.getTotalHeadsSold()
        + "; totalSalePrice: "
        + this.getTotalSalePrice()
        + "; pricePerHead: "
        + this.getPricePerHead()
        + "; dateSold: "
        + this.getApplicationDate();
  }
}
