/*
 * Holds two public fields, which the no-argument constructor leaves null.
 */
package com.obnetec.api;

/**
 * A mutable pair.
 */
public class Tuple<K, V> {

    public K k;
    public V v;

    public Tuple() {
    }

    public Tuple(K k, V v) {
        this.k = k;
        this.v = v;
    }
}
