/*
 * Holds optional sale details and converts them to and from a flat JSONObject keyed by the string
 * constants; SaleRecord nests that object in its meta JSON. toJSON writes every field, and
 * fromJSON reads each key back with a fallback, so a partial or empty object still yields a
 * complete instance. The getters for nvd, buyer and transporter turn null into an empty string, so
 * those values are written as "" rather than dropped.
 */
package com.obnetec.domain.model.record;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleRecordMetaData {
  private static final String HEAD_CONDEMNED = "headCondemned";
  private static final String SALE_TYPE = "saleType";
  private static final String AVG_WEIGHT = "avgWeight";
  private static final String SALE_PRICE_PER_UNIT = "salePricePerUnit";
  /**
   * The stored key reads skinPricePerUnit while the field is per head; toJSON and fromJSON both
   * use this constant, so the two stay consistent.
   */
  private static final String SKIN_PRICE_PER_HEAD = "skinPricePerUnit";
  private static final String BREED = "breed";
  private static final String SUB_TYPE = "subType";
  private static final String NVD = "nvd";
  private static final String BUYER = "buyer";
  private static final String HEALTH_STATEMENT = "healthStatement";
  private static final String TRANSPORTER = "transporter";
  private static final String TRANSPORT_COST = "transportCost";

  int headCondemned;
  SaleType saleType;
  double avgWeight;
  double salePricePerUnit;
  double skinPricePerHead;

  String breed;
  String subType;
  String nvd;
  String buyer;
  boolean healthStatement;
  String transporter;
  double transportCost;

  /**
   * Defaults are no condemned heads, PER_HEAD pricing and -1 for average weight and both prices.
   * Strings, health statement and transport cost keep Java's null, false and 0.
   */
  public SaleRecordMetaData() {
    headCondemned = 0;
    avgWeight = -1;
    salePricePerUnit = -1;
    skinPricePerHead = -1;
    saleType = SaleType.PER_HEAD;
  }

  /**
   * Fills every field through fromJSON.
   */
  public SaleRecordMetaData(JSONObject jsonObject) throws JSONException {
    fromJSON(jsonObject);
  }

  public int getHeadCondemned() {
    return headCondemned;
  }

  public void setHeadCondemned(int headCondemned) {
    this.headCondemned = headCondemned;
  }

  public SaleType getSaleType() {
    return saleType;
  }

  public void setSaleType(SaleType saleType) {
    this.saleType = saleType;
  }

  public double getAvgWeight() {
    return avgWeight;
  }

  public void setAvgWeight(double avgWeight) {
    this.avgWeight = avgWeight;
  }

  public double getSalePricePerUnit() {
    return salePricePerUnit;
  }

  public void setSalePricePerUnit(double salePricePerUnit) {
    this.salePricePerUnit = salePricePerUnit;
  }

  public double getSkinPricePerHead() {
    return skinPricePerHead;
  }

  public void setSkinPricePerHead(double skinPricePerHead) {
    this.skinPricePerHead = skinPricePerHead;
  }

  public String getBreed() {
    return breed;
  }

  public void setBreed(String breed) {
    this.breed = breed;
  }

  public String getSubType() {
    return subType;
  }

  public void setSubType(String subType) {
    this.subType = subType;
  }

  public String getNvd() {
    return nvd != null ? nvd : "";
  }

  public void setNvd(String nvd) {
    this.nvd = nvd;
  }

  public String getBuyer() {
    return buyer != null ? buyer : "";
  }

  public void setBuyer(String buyer) {
    this.buyer = buyer;
  }

  public boolean isHealthStatementProvided() {
    return healthStatement;
  }

  public void setHealthStatementProvided(boolean healthStatement) {
    this.healthStatement = healthStatement;
  }

  public String getTransporter() {
    return transporter != null ? transporter : "";
  }

  public void setTransporter(String transporter) {
    this.transporter = transporter;
  }

  public double getTransportCost() {
    return transportCost;
  }

  public void setTransportCost(double transportCost) {
    this.transportCost = transportCost;
  }

  public JSONObject toJSON() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(HEAD_CONDEMNED, headCondemned);
      // The sale type must be non-null here; a null one throws NullPointerException, which the
      // JSONException catch does not cover.
      jsonObject.put(SALE_TYPE, getSaleType().name());
      jsonObject.put(AVG_WEIGHT, getAvgWeight());
      jsonObject.put(SALE_PRICE_PER_UNIT, getSalePricePerUnit());
      jsonObject.put(SKIN_PRICE_PER_HEAD, getSkinPricePerHead());
      // With org.json, putting a null breed or subType drops the key, and fromJSON then reads it
      // back as null through optString's null fallback.
      jsonObject.put(BREED, getBreed());
      jsonObject.put(SUB_TYPE, getSubType());
      jsonObject.put(NVD, getNvd());
      jsonObject.put(BUYER, getBuyer());
      jsonObject.put(HEALTH_STATEMENT, isHealthStatementProvided());
      jsonObject.put(TRANSPORTER, getTransporter());
      jsonObject.put(TRANSPORT_COST, getTransportCost());
    } catch (JSONException e) {
    }

    return jsonObject;
  }

  public SaleRecordMetaData fromJSON(JSONObject jsonObject) throws JSONException {
    setHeadCondemned(jsonObject.optInt(HEAD_CONDEMNED, 0));
    // A missing saleType falls back to PER_HEAD; a present but unknown name makes valueOf throw
    // IllegalArgumentException.
    setSaleType(SaleType.valueOf(jsonObject.optString(SALE_TYPE, SaleType.PER_HEAD.name())));
    setAvgWeight(jsonObject.optDouble(AVG_WEIGHT, -1));
    setSalePricePerUnit(jsonObject.optDouble(SALE_PRICE_PER_UNIT, -1));
    setSkinPricePerHead(jsonObject.optDouble(SKIN_PRICE_PER_HEAD, -1));
    setBreed(jsonObject.optString(BREED, null));
    setSubType(jsonObject.optString(SUB_TYPE, null));
    setNvd(jsonObject.optString(NVD, ""));
    setBuyer(jsonObject.optString(BUYER, ""));
    setHealthStatementProvided(jsonObject.optBoolean(HEALTH_STATEMENT, false));
    setTransporter(jsonObject.optString(TRANSPORTER, ""));
    // A missing transport cost reads as -1, while the no-argument constructor leaves it at 0.
    setTransportCost(jsonObject.optDouble(TRANSPORT_COST, -1));

    // Returns this so a refill and use can happen in one expression, as the JSON constructor
    // relies on.
    return this;
  }
}
