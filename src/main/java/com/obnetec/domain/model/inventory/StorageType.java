/*
 * Defines two storage kinds. Storage stores the constant name and maps Silo to the SILO asset
 * type.
 */
package com.obnetec.domain.model.inventory;

public enum StorageType {
    Hayshed,Silo;
}
