/*
 * Holds the four files of a three-way merge conflict (mine, theirs, merged and base), titles for
 * three of them, and an InputOpener for reading each file's contents. Only the base file and the
 * base opener may be null, so a holder of this object can rely on the mine, theirs and merged
 * values being present. All fields are final and set once in the constructor, and the getters
 * return the stored references.
 */
package talvatra;

import java.io.File;

/**
 * The mine, theirs, merged and base files of a conflict with titles and content openers.
 */
public final class ConflictFiles {
    private final File mineFile;
    private final String mineTitle;
    private final File theirsFile;
    private final String theirsTitle;
    private final File mergedFile;
    private final String mergedTitle;
    /**
     * May be null, and unlike the other three files it has no title field.
     */
    private final File baseFile;
    private final InputOpener mineContents;
    private final InputOpener theirsContents;
    private final InputOpener mergedContents;
    /**
     * May be null whether or not baseFile is null; the constructor does not check the two against
     * each other.
     */
    private final InputOpener baseContents;

    /**
     * Checks run in parameter order and stop at the first null, so only one missing value is
     * reported, named by its zero-based position; for example, a null theirsTitle reports Argument
     * 3.
     */
    public ConflictFiles(
            File mineFile,
            String mineTitle,
            File theirsFile,
            String theirsTitle,
            File mergedFile,
            String mergedTitle,
            File baseFile,
            InputOpener mineContents,
            InputOpener theirsContents,
            InputOpener mergedContents,
            InputOpener baseContents
    ) {
        // Every argument is required except the base file and its opener, which may be null;
        // argument 6 is not checked.
        if (mineFile == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (mineTitle == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (theirsFile == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (theirsTitle == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (mergedFile == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (mergedTitle == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (mineContents == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        } else if (theirsContents == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        } else if (mergedContents == null) {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        } else {
            // Fields are assigned only after every check passes, so a rejected argument never
            // produces a partly filled object.
            this.mineFile = mineFile;
            this.mineTitle = mineTitle;
            this.theirsFile = theirsFile;
            this.theirsTitle = theirsTitle;
            this.mergedFile = mergedFile;
            this.mergedTitle = mergedTitle;
            this.baseFile = baseFile;
            this.mineContents = mineContents;
            this.theirsContents = theirsContents;
            this.mergedContents = mergedContents;
            this.baseContents = baseContents;
        }
    }

    /**
     * Every getter here returns a non-null value except getBaseFile, because baseFile is the only
     * returned field the constructor does not check.
     */
    public File getMineFile() {
        return this.mineFile;
    }

    public String getMineTitle() {
        return this.mineTitle;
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

    public String getMergedTitle() {
        return this.mergedTitle;
    }

    public File getBaseFile() {
        return this.baseFile;
    }

    public InputOpener getMineContents() {
        return this.mineContents;
    }

    public InputOpener getTheirsContents() {
        return this.theirsContents;
    }

    public InputOpener getMergedContents() {
        return this.mergedContents;
    }
}
