package talvatra;

import java.io.File;

public interface StatusEntryInfo {
    /**
     * Only the file is exposed.
     */
    File getFile();
}
