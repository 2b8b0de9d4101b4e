/*
 * Decides whether focus events should be ignored under one Linux desktop theme, detected by
 * running two shell commands and matching their output. The result is cached in a static field
 * that UbuntuCacheResetListener clears when the display reports a settings change, so the next
 * query detects again.
 */
package com.miratra.app.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import talvatra.Platform2;

public final class UbuntuThemeChecker {

    static Boolean ubuntuCache = null;
    private static Listener resetListener = null;

    /**
     * Skips only when the theme check passes, the detail field has the 2 bit set and the event's
     * widget is not the focus control; e.widget must be a Control or the cast fails.
     */
    public static boolean shouldSkipFocusEvent(@NotNull Event e) {
        if (isUbuntuTheme(e.display)) {
            boolean activation = (e.detail & 2) != 0;
            boolean isFocused = ((Control) e.widget).isFocusControl();
            if (activation && !isFocused) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUbuntuTheme(@NotNull Display display) {
        // The reset listener is registered once per class, on the first display that reaches this
        // check.
        if (resetListener == null) {
            resetListener = new UbuntuCacheResetListener();
            // system settings changed: detect the theme again
            display.addListener(SWT.Settings, resetListener);
        }
        if (ubuntuCache == null) {
            ubuntuCache = detectUbuntuTheme();
        }
        return ubuntuCache;
    }

    private static boolean detectUbuntuTheme() {
        try {
            // The commands run only on Linux, and the second only after the first matches; any
            // exception counts as no match.
            return Platform2.isLinux()
                    && commandOutputMatches("lsb_release -is", "ubuntu")
                    && commandOutputMatches("gconftool --get /desktop/gnome/interface/gtk_theme", "ambiance", "radiance");
        } catch (Exception e1) {
            return false;
        }
    }

    private static boolean commandOutputMatches(String command, String... expected) throws IOException {
        // Case and surrounding whitespace are ignored on both sides, and the output must equal a
        // whole expected value.
        String output = readCommandOutput(command).toLowerCase().trim();
        for (final String e : expected) {
            if (e.toLowerCase().trim().equals(output)) {
                return true;
            }
        }
        return false;
    }

    private static String readCommandOutput(String cmd) throws IOException {
        // Only standard output is read, its lines joined without separators; the method does not
        // wait for the process to exit.
        Process p = Runtime.getRuntime().exec(cmd);
        final BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        final StringBuilder sb = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) sb.append(line);
        return sb.toString();
    }
}
