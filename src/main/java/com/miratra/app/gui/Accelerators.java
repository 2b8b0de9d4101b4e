/*
 * Sets platform-dependent modifier values once when the class loads; on macOS, the prefixed
 * property accelerators.enforceCtrl (default false) switches acceleratorModifier to the value
 * other platforms use.
 */
package com.miratra.app.gui;

import talvatra.Platform2;
import talvatra.SystemProperties;

public class Accelerators {
    public static int acceleratorModifier;
    public static final int keyMask;

    public static int getSecondaryModifier() {
        return Platform2.isMacOS() ? 4194304 : 65536;
    }

    static {
        if (Platform2.isMacOS() && !SystemProperties.getPrefixedBoolean("accelerators.enforceCtrl", false)) {
            acceleratorModifier = 4194304;
        } else {
            acceleratorModifier = 262144;
        }

        keyMask = Platform2.isMacOS() ? 8 : 127;
    }
}
