/*
 * Record categories; the factory tags pasture movements with MOVEMENT_PASTURE.
 */
package com.obnetec.domain.model.record;

public enum RecordType {
  MEDICAL,
  PREGNANCY,
  SCORE,
  WOOL_MEASUREMENT,
  CALVING,
  MOVEMENT,
  CREATED,
  WEIGHT,
  MOVEMENT_PASTURE
}
