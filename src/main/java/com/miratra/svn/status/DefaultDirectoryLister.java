/*
 * Lists a directory under a working-copy root and returns a Pair of an entry for the directory
 * itself and a list of entries for its children. It confirms that the directory exists under its
 * exact on-disk name before reading it. A pair of two nulls means there is nothing to list.
 */
package com.miratra.svn.status;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.internal.wc.SVNFileListUtil;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

import talvatra.Pair;
import talvatra.RepoPath;

class DefaultDirectoryLister implements DirectoryLister {

    public String getName() {
        return "Default"; //NON-NLS
    }

    @Override
    public Pair listDirectory(File root, RepoPath path) {
        final File target = new File(root, path.getPath());
        // Covers a missing path and a path that names a plain file.
        if (!target.isDirectory()) {
            return new Pair(null, null);
        }
        // The root path has no parent, so it skips the name check below.
        RepoPath parent = path.getParent();
        if (parent != null) {
            final File parentFile = new File(root, parent.getPath());
            File[] children = SVNFileListUtil.listFiles(parentFile);
            if (children == null) {
                return new Pair(null, null);

            }
            boolean found = false;
            for (File child : children) {
                // Exact, case-sensitive comparison with the names stored in the parent. A path
                // spelled "Foo" is rejected when the disk holds "foo", even if isDirectory
                // accepted it.
                if (child.getName().equals(path.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return new Pair(null, null);
            }
        }
        // The directory's own entry carries 0 for both timestamp and length; only the children get
        // real values.
        SimpleFileEntry fileEntry = new SimpleFileEntry(target.getName(), target, SVNFileType.DIRECTORY, 0, 0);
        List children = new ArrayList();
        File[] files = SVNFileListUtil.listFiles(target);
        // When the listing fails, the result is the directory entry with an empty child list, not
        // nulls.
        if (files != null) {
            for (File child : files) {
                children.add(new SimpleFileEntry(child.getName(), child, SVNFileType.getType(child), SVNFileUtil.getFileLastModified(child), SVNFileUtil.getFileLength(child)));

            }
        }

        return new Pair(fileEntry, children);
    }
}
