// Stand-in for Fabric (io.fabric.sdk.android; not served by any reachable registry): Kit, the base
// type of what Fabric.with takes. Nothing is sent anywhere. Written from the app's call sites only.
package io.fabric.sdk.android;

public abstract class Kit {
}
