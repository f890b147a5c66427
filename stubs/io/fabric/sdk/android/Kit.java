// Plain stand-in for Fabric's Kit: the base of the kits that Fabric.Builder.kits takes.
package io.fabric.sdk.android;

public abstract class Kit { }
