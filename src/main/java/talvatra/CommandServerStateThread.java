/*
 * Answers state requests arriving on a socket stream. work hands the reader and writer to a
 * StateSender, with this object as the handler, and process fills the reply for each requested
 * path. For a path, process looks up its parent directory's states in the shared StateCache. On a
 * miss it scans that directory one level deep and stores the result. Scans by all instances run
 * under one static lock, so only one path list is resolved at a time.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.svn.status.StatusScanner;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;

final class CommandServerStateThread extends BackgroundTask implements StatesHandler {

  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.server.state");
  private static final Object scanLock = new Object();

  private final BufferedReader input;
  private final OutputStreamWriter output;
  private final StateCache stateCache;
  private final LevelResolver settings;

  public CommandServerStateThread(BufferedReader reader, OutputStreamWriter writer, StateCache stateCache, LevelResolver settings) {
    super("Command-Server-State-Thread");
    this.input = reader;
    this.output = writer;
    this.stateCache = stateCache;
    this.settings = settings;
  }

  /**
   * Always returns true. Matched paths are appended to statesHandle, and their states and their
   * parents' states go into target. The roots are first filtered through settings at the STATUS
   * level. The cache's status handle is flushed even if a scan throws.
   */
  public boolean process(List roots, List statesHandle, Map target) {
    StatusCache cache = StatusCache.forFilteredPaths(roots, settings, ApplicabilityLevel.STATUS);

    try {
      //noinspection SynchronizationOnStaticField
      synchronized (scanLock) {
        final List<File> paths = cache.getPaths();

        for (File path : paths) {
          // A path with no parent, such as a filesystem root, is looked up in its own scan.
          File parent = path.getParentFile() != null ? path.getParentFile() : path;

          Map states = stateCache.getStates(parent);
          if (states == null) {
            log.debug("Scanning states for '" + parent + "'.");
            states = scanDirectory(parent, stateCache);
          }

          ShellFileStatus status = (ShellFileStatus) states.get(path);
          if (status == null && path.isDirectory()) {
            // A working-copy root has no state in its unversioned parent: its own scan holds it.
            final Map own = stateCache.getStates(path);
            status = (ShellFileStatus) (own != null ? own : scanDirectory(path, stateCache)).get(path);
          }
          if (status != null) {
            statesHandle.add(path);
            target.put(path, status);
          }

          // When the parent's scan holds the parent's own state, that state goes into target but
          // the parent is not added to statesHandle.
          status = (ShellFileStatus) states.get(parent);
          if (status != null) {
            target.put(parent, status);
          }
        }
      }
    } finally {
      cache.flushStatusHandle();
    }

    return true;
  }

  @Override
  protected void work() {
    try {
      new StateSender(this, input, output, null).serve();
    } catch (IOException e) {
      // unexpected end of input
      log.info("Unexpected end of socket input.");
    }
  }

  /**
   * Scans root and its immediate children and keys each status by local file. The map is cached
   * under root, with the working-copy root as the file to watch. If no scanner is available or
   * Subversion reports an error, an empty map is returned and nothing is cached. The workspace
   * lock is disposed in every case.
   */
  private static Map scanDirectory(File root, StateCache stateCache) {
    final List statuses = new ArrayList();

    WorkspaceLock c = new WorkspaceLock(new DefaultSVNOptions());
    try {
      try {
        final StatusScanner scanner = SvnDirectoryScanner.loadStatus(root, Depth.IMMEDIATES, c);
        if (scanner == null) {
          return Collections.emptyMap();
        }

        scanner.scanPath(root, Depth.IMMEDIATES, false, new WorkingCopyStatusCollector(statuses));
      } catch (SVNException e) {
        log.warn(e.getMessage(), e);
        return Collections.emptyMap();
      }

      // Falls back to root itself when no working-copy root is found, since putStates rejects a
      // null provider.
      File workingCopyRoot = StatusScanner.findRoot(root, c);
      if (workingCopyRoot == null) {
        workingCopyRoot = root;
      }

      final Map result = new HashMap();
      for (Iterator iterator = statuses.iterator(); iterator.hasNext(); ) {
        WorkingCopyStatus status = (WorkingCopyStatus) iterator.next();
        result.put(status.getFile().getLocalFile(), ShellFileStatus.fromRecord(status));
      }

      stateCache.putStates(root, result, workingCopyRoot, hasStateFiles(root, c));
      return result;
    } finally {
      c.dispose();
    }
  }

  /**
   * Decides whether the cache should watch for changes. Returns true when root lies inside a
   * working copy, is one, or has a direct child directory that is one. An unreadable directory
   * leaves only the first two checks.
   */
  private static boolean hasStateFiles(File root, CancelToken c) {
    if (WorkingCopy.findWorkingCopyRoot(root, c) != null) {
      return true;
    } else if (WorkingCopy.isWorkingCopyDirectory(root, c)) {
      return true;
    } else {
      File[] children = root.listFiles();
      if (children != null) {
        for (int j = 0; j < children.length; j++) {
          File child = children[j];
          if (child.isDirectory() && WorkingCopy.isWorkingCopyDirectory(child, c)) {
            return true;
          }
        }
      }
    }
    return false;
  }
}
