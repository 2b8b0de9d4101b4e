/*
 * Wraps another view context but always reports itself ready and answers working-copy queries from
 * a FileListResolver over just the one file given at construction; every other call goes to the
 * wrapped context.
 */
package talvatra;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class SingleFileInfo extends ForwardingInfo {
    private final FileListResolver files;

    public SingleFileInfo(final File file, final ViewContext viewContext) {
        super(viewContext);
        this.files = new FileListResolver(Collections.singletonList(file));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    @NotNull
    public StatusResolver getWorkingCopy() {
        return this.files;
    }
}
