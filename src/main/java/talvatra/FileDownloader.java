/*
 * Fills a target directory with every file listed in a manifest, copying a checksum-matching file
 * from a source directory when one exists and downloading from the entry's URL otherwise. run()
 * makes two passes through fetchFiles. The first pass skips any target file that already exists.
 * The second forces a checksum check and refetches mismatches, and only its failures are reported.
 * A fatal error or a cancellation ends in abortFetch, leftover failures go to recordFailure, and a
 * clean pass leads to installUpdate. The static download helper streams a URL into an output
 * stream and checks for cancellation before each buffer is written.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FileDownloader implements Runnable {
  private static final Logger3 log =
    LoggerFactory3.getLogger("q.application.update");

  private final File targetDir;
  private final File sourceDir;
  private final Manifest manifest;
  private final UpdateManager callback;
  private final UpdateCallback options;
  private final Settings2 connection;
  private final ProxyAuthProvider proxy;
  /**
   * Set to true by cancel() while holding this object's monitor.
   */
  boolean cancelled;


  // Helper methods

  public static void download(@NotNull URL source, @NotNull OutputStream target,
                              @NotNull Settings2 connection, @NotNull ProxyAuthProvider proxy,
                              @NotNull ApplyOptions options,
                              @Nullable DialogHost dialogHost) throws IOException, Preconditions {
    assert source != null;
    assert target != null;
    assert connection != null;
    assert proxy != null;
    assert options != null;

    log.debug("Connecting to " + source);

    final InputStream in;

    // With a dialog host the stream is opened through the retrying path, which receives the
    // application name and the host. Without one, a plain connection is opened.
    if (dialogHost != null) {
      in = ProxyConnector.openStreamWithRetry(AppInfo.getName(),
        source, connection, proxy, dialogHost);
    } else {
      in = ProxyConnector.openConnection(source, connection, proxy).getInputStream();
    }

    try {
      try {
        // Copies in 64 KiB chunks (0x10000 = 65536 bytes).
        final byte[] buffer = new byte[0x10000];

        int read = in.read(buffer);
        // The loop stops on the first read that returns 0 or -1, so end of stream ends the copy.
        while (read > 0) {
          // check cancellation request
          if (options.isCancelled()) {
            // Preconditions signals cancellation here. run() catches it and aborts the fetch.
            throw new Preconditions();
          }

          target.write(buffer, 0, read);

          read = in.read(buffer);
        }
      } finally {
        // Flushes whatever was written even when the copy fails or is cancelled. Closing the
        // target stays with the caller.
        target.flush();
      }
    } finally {
      // The input stream is closed even if writing or flushing throws.
      in.close();
    }
  }


  // Construction

  public FileDownloader(@NotNull File targetDir,
                        @NotNull File sourceDir,
                        @NotNull Manifest manifest,
                        @NotNull UpdateManager callback,
                        @NotNull UpdateCallback options,
                        @NotNull Settings2 connection,
                        @NotNull ProxyAuthProvider proxy) {
    assert targetDir != null;
    assert sourceDir != null;
    assert manifest != null;
    assert callback != null;
    assert options != null;
    assert connection != null;
    assert proxy != null;

    this.targetDir = targetDir;
    this.sourceDir = sourceDir;
    this.manifest = manifest;
    this.callback = callback;
    this.options = options;
    this.connection = connection;
    this.proxy = proxy;
  }


  // Runnable implementation

  public void run() {
    // fetch missing files
    try {
      // Collects ManifestEntry objects whose fetch failed or whose checksum did not match.
      final Set toBeRetried = new HashSet();
      if (!fetchFiles(toBeRetried, false)) {
        callback.abortFetch(targetDir, options);
        return;
      }

      // The second pass verifies or fetches every entry again, so only its own failures are
      // reported.
      toBeRetried.clear();
      // Forced pass: existing files are re-hashed, and any file that does not match its checksum
      // is fetched again.
      if (!fetchFiles(toBeRetried, true)) {
        callback.abortFetch(targetDir, options);
        return;
      }

      // Report the files that couldn't be fetched
      if (toBeRetried.size() > 0) {
        final StringBuilder message = new StringBuilder();
        message.append("Following files couldn't be fetched or have bad SHA: [");

        final Iterator currEntries = toBeRetried.iterator();
        while (currEntries.hasNext()) {
          final ManifestEntry entry = (ManifestEntry)currEntries.next();

          message.append(entry);

          if (currEntries.hasNext()) {
            message.append(", ");
          }
        }
        message.append("]");

        log.warn(message.toString());

        callback.recordFailure(targetDir, manifest, message.toString(),
          options);
      } else {
        callback.installUpdate(manifest, options);
      }
    } catch (Preconditions g) {
      log.warn("Fetching for '" + targetDir.getAbsolutePath() + " cancelled.");
      callback.abortFetch(targetDir, options);
    }
  }


  // Other public methods

  public File getTargetDirectory() {
    return targetDir;
  }

  public void cancel() {
    synchronized (this) {
      cancelled = true;
    }
  }

  /**
   * Returns false on a fatal error and true otherwise. Entries that fail in a recoverable way are
   * added to toBeRetried and do not change the return value. An IOException outside the
   * per-download handler, such as from hashing, mkdir or a local copy, is logged and also returns
   * false.
   */
  private boolean fetchFiles(final Set toBeRetried, boolean force) throws Preconditions {
    try {
      final Iterator currEntries = manifest.getEntries().iterator();
      while (currEntries.hasNext()) {
        final ManifestEntry entry = (ManifestEntry)currEntries.next();

        final String name = entry.getPath();

        final File targetFile = new File(targetDir, name);
        if (targetFile.exists()) {
          // An existing file is skipped when force is false, or when its SHA hex digest equals the
          // manifest checksum. So a corrupt file survives the first pass and is only replaced in
          // the second.
          if (!force || CompareUtils.equal(AppSupport.computeFileDigestHex(targetFile),
            entry.getChecksum())) {
            // we already got that file and it's valid
            continue;
          }
        }

        final File targetParent = targetFile.getParentFile();
        if (!targetParent.isDirectory()) {
          FileUtils2.forceMkdir(targetParent);
        }

        // maybe we have it in the source directory
        final File sourceFile = new File(sourceDir, name);
        // A local copy is used only when its digest matches, so a stale file in the source
        // directory falls through to a download.
        if (sourceFile.exists() &&
          CompareUtils.equal(AppSupport.computeFileDigestHex(sourceFile), entry.getChecksum())) {
          // copy file from source directory
          log.info("Copying " + sourceFile + " to " + targetFile);
          FileUtils2.copyFile(sourceFile, targetFile);
        } else {
          final URL source = entry.getUrl();

          // we don't have the file -> download it
          try {
            log.info("Reading " + targetFile + " from " + source);

            // Opening the target stream is inside the try, so a FileNotFoundException here also
            // counts as a fatal error below.
            final FileOutputStream os = new FileOutputStream(targetFile);
            try {
              download(source, os, connection, proxy, new CancellationCheck(this),
                null);
            } finally {
              os.close();
            }

            // Be sure that we really got that file
            if (!CompareUtils.equal(AppSupport.computeFileDigestHex(targetFile), entry.getChecksum())) {
              log.warn("File " + targetFile + " read from URL '" + entry.getUrl() + "' " +
                "does not match expected SHA; " +
                "going to try again another time.");

              // Mark for retry and delete the invalid file
              toBeRetried.add(entry);
              FileUtils2.forceDelete(targetFile);
            }
          } catch (IOException e) {
            log.warn("I/O-error encountered reading file " + targetFile + " from " +
              "URL '" + entry.getUrl() + "': " + e.getMessage());

            // These four exception types end the whole fetch at once. Any other IOException only
            // marks this entry and moves on to the next.
            if ((e instanceof FileNotFoundException) ||
              (e instanceof MalformedURLException) ||
              (e instanceof SocketException) ||
              (e instanceof UnknownHostException)) {
              log.warn("... aborting the fetch.");

              return false;
            }

            // Clean up and retry later
            log.warn("... going to try again another time.");
            toBeRetried.add(entry);
            // If this delete throws, the outer catch turns it into a fatal false result.
            FileUtils2.forceDelete(targetFile);
          }
        }

      }
      return true;
    } catch (IOException e) {
      log.error(e.getMessage(), e);

      return false;
    }
  }
}
