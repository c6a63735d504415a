/*
 * Holds three public, mutable values of independent types, all set by the constructor.
 */
package com.obnetec.api;

/**
 * Three values carried together.
 */
public class Triplet<A, B, C> {

    public A a;
    public B b;
    public C c;

    public Triplet(A a, B b, C c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
