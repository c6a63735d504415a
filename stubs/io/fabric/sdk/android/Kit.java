// Stand-in for Fabric's Kit: a crash-reporting or other service Fabric.with starts. The stand-in
// kits do nothing.
package io.fabric.sdk.android;

/**
 * Declares none of the real Kit's abstract methods, so subclasses need implement nothing.
 */
public abstract class Kit {
}
