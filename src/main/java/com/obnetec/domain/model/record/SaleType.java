/*
 * Pricing bases for a sale; PER_HEAD is the metadata default.
 */
package com.obnetec.domain.model.record;

public enum SaleType {
  PER_HEAD,
  PER_LIVE_KG,
  PER_DRESSED_KG,
}
