// Stand-in for Fabric (not served on Maven Central): starting the kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Starts none of the kits, unlike the real Fabric.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
