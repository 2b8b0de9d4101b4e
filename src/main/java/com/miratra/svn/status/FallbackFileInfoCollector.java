package com.miratra.svn.status;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tmatesoft.svn.core.internal.wc.SVNFileType;

import talvatra.NameNormalizer;
import talvatra.Pair;
import talvatra.RepoPath;

/**
 * Collects file infos through java.io.File.
 */
public class FallbackFileInfoCollector implements FileInfoCollector {
    public String getName() {
        return "java.io.File";
    }

    /**
     * Returns (info, children): (null, null) when the path is missing, (info, null) for a file,
     * and (info, list) for a directory.
     */
    public Pair collect(File rootFile, RepoPath dir) {
        final File file = new File(rootFile, dir.toFilePath());
        // The name must be listed in the parent with this exact spelling, as on a file system
        // that ignores case another spelling would still be found.
        final File parent = file.getParentFile();
        // The root is not checked, and a file without a parent cannot be.
        if (!dir.isRoot() && parent != null) {
            final String[] names = parent.list();
            // A parent that cannot be listed counts as not found.
            if (names == null || !Arrays.asList(names).contains(file.getName())) {
                return new Pair(null, null);
            }
        }

        final FileInfo info = toFileInfo(file);
        if (info == null) {
            return new Pair(null, null);
        }
        if (info.getFileType() != SVNFileType.DIRECTORY) {
            return new Pair(info, null);
        }

        final List list = new ArrayList();
        final File[] children = file.listFiles();
        // listFiles gives null on an I/O error; the directory then gets an empty child list.
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                final FileInfo child = toFileInfo(children[i]);
                // Children that vanish between listing and reading are skipped.
                if (child != null) {
                    list.add(child);
                }
            }
        }
        return new Pair(info, list);
    }

    private static FileInfo toFileInfo(File file) {
        final SVNFileType type = SVNFileType.getType(file);
        if (type == SVNFileType.NONE) {
            return null;
        }
        // Directories get length 0, as File.length is unspecified for them.
        final long length = type == SVNFileType.DIRECTORY ? 0L : file.length();
        return new SimpleFileInfo(NameNormalizer.normalize(file.getName()), file, type, length, file.lastModified());
    }
}
