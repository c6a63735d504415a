/*
 * Defines two scale types, PER_HEAD and PER_WEIGHT.
 */
package com.obnetec.domain.model.inventory;

public enum ScaleType {
    PER_HEAD,
    PER_WEIGHT
}
