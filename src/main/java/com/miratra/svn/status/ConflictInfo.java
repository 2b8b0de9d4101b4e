/*
 * Immutable description of a conflict on one working-copy entry: three text-conflict files, an
 * optional tree-conflict description and a resolved file, plus a presence flag. StatusBase reads
 * it through hasResolvedFile and getTreeConflict to answer its conflict questions, and the shared
 * NONE instance stands for an entry with no conflict.
 */
package com.miratra.svn.status;

import java.io.File;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;

public class ConflictInfo  {

    /**
     * Every part is absent here, so hasConflict(NONE), hasTextConflictFiles() and
     * hasResolvedFile() all return false.
     */
    public static final ConflictInfo NONE = new ConflictInfo(false, null, null, null, null, null);

    /**
     * Null-safe check: a null reference and NONE both give false.
     */
    public static boolean hasConflict(ConflictInfo conflict) {
        return conflict != null && conflict.isPresent();
    }


    private final boolean present;
    private final File mineFile;
    private final File baseFile;
    private final File theirsFile;

    private final SVNTreeConflictDescription treeConflict;

    private final File resolvedFile;

    /**
     * Argument order is base, theirs, mine, which differs from the field order, so a swap here
     * would mix the files up silently.
     */
    public ConflictInfo(final boolean present, @Nullable File baseFile, @Nullable File theirsFile, @Nullable File mineFile, @Nullable SVNTreeConflictDescription treeConflict, File resolvedFile) {
        this.present = present;
        this.mineFile = mineFile;
        this.baseFile = baseFile;
        this.theirsFile = theirsFile;
        this.treeConflict = treeConflict;
        this.resolvedFile = resolvedFile;
    }

    public boolean isPresent() {
        return present;
    }

    /**
     * Same value as isPresent; either may be used.
     */
    public boolean isConflicted() {
        return present;
    }

    @Nullable
    public File getMineFile() {
        return mineFile;
    }

    @Nullable
    public File getBaseFile() {
        return baseFile;
    }

    @Nullable
    public File getTheirsFile() {
        return theirsFile;
    }

    public SVNTreeConflictDescription getTreeConflict() {
        return treeConflict;
    }

    public File getResolvedFile() {
        return resolvedFile;
    }

    /**
     * True as soon as any one of the three files is set, for example only theirsFile.
     */
    public boolean hasTextConflictFiles () {
        return mineFile != null || baseFile != null || theirsFile != null;
    }

    public boolean hasResolvedFile () {
        return resolvedFile != null;
    }
}
