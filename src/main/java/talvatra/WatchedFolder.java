/*
 * Watcher handed to the file monitor for one root folder; get returns the Subversion admin
 * directory inside that folder.
 */
package talvatra;

import java.io.File;

class WatchedFolder implements Supplier {


    WatchedFolder(final CommandServer server, final File folder) {
        this.server = server;
        dir = folder;
    }

    public File get() {
        return new File(dir, CommandServer.adminDirRef.getPath());
    }

    final File dir;
    final CommandServer server;
}
