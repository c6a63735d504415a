// Stand-in for Fabric: takes the kits the app starts and starts nothing; no report leaves the
// device.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        // Each call builds a new instance here, unlike Fabric, which sets up one shared instance.
        return new Fabric(kits);
    }
}
