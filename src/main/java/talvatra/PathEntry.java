/*
 * Event input: a changed file plus a Depth value that FileWatcher copies into each match.
 */
package talvatra;

import java.io.File;

public class PathEntry {
    private final File file;
    private final Depth node;

    public PathEntry(final File file, final Depth node) {
        this.file = file;
        this.node = node;
    }

    public File getFile() {
        return this.file;
    }

    public Depth getNode() {
        return this.node;
    }
}
