// Stand-in for Fabric: a component that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {

    public abstract String getIdentifier();
}
