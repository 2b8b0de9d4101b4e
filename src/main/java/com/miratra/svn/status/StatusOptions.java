/*
 * Bundles the SVNKit options, the status flags and an optional scan listener for a status scan;
 * all three fields are final and set only by the constructor.
 */
package com.miratra.svn.status;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.ISVNOptions;

import talvatra.CancelToken;

public class StatusOptions {

    @NotNull
    private final ISVNOptions options;

    @NotNull
    private final StatusFlags flags;

    @Nullable
    private final StatusScanListener listener;

    /**
     * Takes the options from the token's working-copy context, sets all four flags to true and
     * leaves the listener null.
     */
    public static StatusOptions create(final CancelToken ctx) {

        return new StatusOptions(
            ctx.getWcContext().getOptions(),
            new StatusFlags(true, true, true, true),
            null
        );
    }

    public StatusOptions(@NotNull final ISVNOptions options, @NotNull final StatusFlags flags, @Nullable final StatusScanListener listener) {
        this.options = options;
        this.flags = flags;
        this.listener = listener;
    }

    @NotNull
    public ISVNOptions getSvnOptions() {
        return options;
    }

    @NotNull
    public StatusFlags getFlags() {
        return flags;
    }
}
