/*
 * Tells whether a File is a regular file or directory, with the option of rejecting symbolic
 * links. isSymlink detects links only on Linux, BSD and macOS, where it asks SVNKit's JNA helper
 * for the file type; when that gives no answer it runs "ls -ld" and treats output starting with
 * "l" as a link. On any other OS, or when the command fails, the file counts as not a link.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.internal.util.jna.SVNJNAUtil;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

public final class FileTypeUtil {

    public static boolean isRealDirectory(@Nullable final File directory, final boolean allowLinks) {
        // File.isDirectory follows links, so with allowLinks false a link to a directory is
        // rejected by the explicit isSymlink check.
        return directory != null && directory.isDirectory() && (allowLinks || !isSymlink(directory));
    }

    public static boolean isRealFile(@Nullable final File file, final boolean allowLinks) {
        return file != null && file.isFile() && (allowLinks || !isSymlink(file));
    }

    public static boolean isSymlink(final File file) {
        //  Detect symbolic links
        if (!SVNFileUtil.isLinux && !SVNFileUtil.isBSD && !SVNFileUtil.isOSX) {
            // only Linux, BSD and OSX are checked, otherwise return false
            return false;
        }

        // A null type means the JNA lookup gave no answer, so the ls fallback is used.
        final SVNFileType fileType = SVNJNAUtil.getFileType(file);
        if (fileType != null) {
            return fileType == SVNFileType.SYMLINK;
        }

        String res = null;
        try {
            res = SVNFileUtil.execCommand(new String[]{SVNFileUtil.LS_COMMAND, "-ld", file.getAbsolutePath()});
        } catch (Throwable e) {
            // Any failure running the command is only logged, and res stays null, which reports no
            // link.
            SVNDebugLog.getDefaultLog().logFine(SVNLogType.WC, e);
        }

        return res != null && res.startsWith("l");
    }
}
