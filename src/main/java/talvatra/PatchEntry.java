/*
 * An immutable holder for one file to patch: its change path plus working, base and latest files.
 * ApplyPatchAction fills these from a node's merged, base and theirs files, in that order.
 */
package talvatra;

import java.io.File;

class PatchEntry {
    private final ChangePath change;
    private final File workingFile;
    private final File baseFile;
    private final File latestFile;

    public PatchEntry(final ChangePath change, final File workingFile, final File baseFile, final File latestFile) {
        this.change = change;
        this.workingFile = workingFile;
        this.baseFile = baseFile;
        this.latestFile = latestFile;
    }

    public ChangePath getChange() {
        return this.change;
    }

    public File getWorkingFile() {
        return this.workingFile;
    }

    public File getBaseFile() {
        return this.baseFile;
    }

    public File getLatestFile() {
        return this.latestFile;
    }
}
