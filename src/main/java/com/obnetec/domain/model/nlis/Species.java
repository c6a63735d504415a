/*
 * Animal kinds a livestock record can hold; LivestockRecord parcels them by ordinal, so
 * declaration order matters.
 */
package com.obnetec.domain.model.nlis;

public enum Species {
    Cattle,
    Sheep
}
