// Plain stand-in for Fabric (crash-report SDK, no reporting here): Builder(context).kits(...).build(), Fabric.with(built).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;

    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        return fabric;
    }

    public static boolean isInitialized() { return singleton != null; }

    public static class Builder {
        public Builder(Context context) { }

        /**
         * Kits are ignored here, while real Fabric starts them in with().
         */
        public Builder kits(Kit... kits) { return this; }

        public Fabric build() { return new Fabric(); }
    }
}
