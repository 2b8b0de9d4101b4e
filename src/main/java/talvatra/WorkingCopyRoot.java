package talvatra;

import java.io.File;

/**
 * The top folder of a working copy.
 */
public interface WorkingCopyRoot {
    /**
     * The directory a working copy's files live under.
     */
    File getDirectory();
}
