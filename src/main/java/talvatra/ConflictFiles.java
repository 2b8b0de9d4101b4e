package talvatra;

import java.io.File;

/**
 * The base, ours, theirs and merged files of a conflict with titles and content openers.
 */
public final class ConflictFiles {
    private final File baseFile;
    private final String baseTitle;
    private final File oursFile;
    private final String oursTitle;
    private final File theirsFile;
    private final String theirsTitle;
    private final File mergedFile;
    private final InputOpener baseContents;
    private final InputOpener oursContents;
    private final InputOpener theirsContents;
    private final InputOpener mergedContents;

    public ConflictFiles(
            File baseFile,
            String baseTitle,
            File oursFile,
            String oursTitle,
            File theirsFile,
            String theirsTitle,
            File mergedFile,
            InputOpener baseContents,
            InputOpener oursContents,
            InputOpener theirsContents,
            InputOpener mergedContents
    ) {
        // Every argument is required except the merged file and its opener, which may be null;
        // argument 6 is not checked.
        if (baseFile == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (baseTitle == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (oursFile == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (oursTitle == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (theirsFile == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (theirsTitle == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (baseContents == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        } else if (oursContents == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        } else if (theirsContents == null) {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        } else {
            this.baseFile = baseFile;
            this.baseTitle = baseTitle;
            this.oursFile = oursFile;
            this.oursTitle = oursTitle;
            this.theirsFile = theirsFile;
            this.theirsTitle = theirsTitle;
            this.mergedFile = mergedFile;
            this.baseContents = baseContents;
            this.oursContents = oursContents;
            this.theirsContents = theirsContents;
            this.mergedContents = mergedContents;
        }
    }

    public File getBaseFile() {
        return this.baseFile;
    }

    public String getBaseTitle() {
        return this.baseTitle;
    }

    public File getOursFile() {
        return this.oursFile;
    }

    public String getOursTitle() {
        return this.oursTitle;
    }

    public File getTheirsFile() {
        return this.theirsFile;
    }

    public String getTheirsTitle() {
        return this.theirsTitle;
    }

    public File getMergedFile() {
        return this.mergedFile;
    }

    /**
     * Never null; the constructor checks it.
     */
    public InputOpener getBaseContents() {
        return this.baseContents;
    }

    public InputOpener getOursContents() {
        return this.oursContents;
    }

    public InputOpener getTheirsContents() {
        return this.theirsContents;
    }
}
