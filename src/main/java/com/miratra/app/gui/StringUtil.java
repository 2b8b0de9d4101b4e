/*
 * Compares and normalizes names so that case is ignored on Windows and macOS and respected
 * elsewhere.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.Platform2;

public class StringUtil {
    public static final boolean caseInsensitive = Platform2.isWindows() || Platform2.isMacOS();

    /**
     * On case-sensitive platforms a case-insensitive tie is broken by exact comparison, so "a" and
     * "A" differ there but compare equal on Windows and macOS.
     */
    public static int compareNames(@NotNull String name1, @NotNull String name2) {
        int result = name1.compareToIgnoreCase(name2);
        if (!caseInsensitive && result == 0) {
            result = name1.compareTo(name2);
        }

        return result;
    }

    public static String normalizeCase(@NotNull String name) {
        return caseInsensitive ? name.toLowerCase() : name;
    }

    @Nullable
    public static String getExtension(@NotNull String name) {
        int dotIndex = name.lastIndexOf(46);
        // Returns the text after the last char 46; null when that char is absent, first (index 0)
        // or last.
        return dotIndex > 0 && dotIndex < name.length() - 1 ? name.substring(dotIndex + 1) : null;
    }
}
