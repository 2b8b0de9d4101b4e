package talvatra;

import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;

/**
 * Registers SVNKit's repository access protocols (http, svn, file) once per process.
 */
public final class SVNCAN {
  private static boolean initialized;

  private SVNCAN() {
  }

  /**
   * Synchronized together with the flag, so concurrent or repeated calls register the factories
   * only once.
   */
  public static synchronized void ensureInitialized() {
    if (initialized) {
      return;
    }
    DAVRepositoryFactory.setup();
    SVNRepositoryFactoryImpl.setup();
    FSRepositoryFactory.setup();
    // Set last, so if a setup throws, the next call tries again.
    initialized = true;
  }
}
