package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime's versions, one fact a line, as the log heading shows them.
 */
public final class SystemInfo {
    /**
     * Returns a new list of three lines: Java, OS and user home.
     */
    public static List getLines() {
        final List lines = new ArrayList();
        lines.add("Java " + SystemProperties.getProperty("java.version") + " (" + SystemProperties.getProperty("java.vendor") + ")");
        lines.add("OS " + SystemProperties.osName + " " + SystemProperties.osVersion + " (" + SystemProperties.getProperty("os.arch") + ")");
        lines.add("User home " + SystemProperties.userHome);
        return lines;
    }

    private SystemInfo() {
    }
}
