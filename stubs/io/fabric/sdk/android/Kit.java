// Stand-in for Fabric's Kit (not served on Maven Central): a kit that Fabric.with accepts.
package io.fabric.sdk.android;

/**
 * Unlike Fabric's Kit, not generic and with nothing to implement.
 */
public abstract class Kit {
}
