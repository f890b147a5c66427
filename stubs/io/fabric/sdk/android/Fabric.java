// Plain stand-in for Fabric (crash-report SDK, no reporting here): Builder(context).kits(...).build(), Fabric.with(built).
package io.fabric.sdk.android;

import android.content.Context;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;
    public final Context context;
    public final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) { this.context = context; this.kits = kits; }

    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        return fabric;
    }

    public static boolean isInitialized() { return singleton != null; }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) { this.context = context; }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Fabric build() { return new Fabric(context, Arrays.asList(kits)); }
    }
}
