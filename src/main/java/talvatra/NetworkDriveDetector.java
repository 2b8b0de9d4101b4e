/*
 * On Windows, tells whether a file lies on a network drive; on any other platform it always
 * returns false.
 */
package talvatra;

import com.sun.jna.platform.win32.Kernel32;

import java.io.File;

public class NetworkDriveDetector {

    public static boolean isNetworkDrive(final File file) {
        if (!Platform2.isWindows()) {
            return false;
        }

        final String path = file.getAbsolutePath();

        // A path with no drive prefix such as C:\ counts as a network path only when it starts
        // with a backslash, as UNC shares do.
        final int si = path.indexOf(":\\");
        if (si == -1) {
            return path.startsWith("\\");
        }

        // The root keeps the colon and the backslash, so C:\dir\f gives C:\.
        final String root = path.substring(0, si + 2);
        // 4 is the drive type of a remote (network) drive
        return Kernel32.INSTANCE.GetDriveType(root) == 4;
    }
}
