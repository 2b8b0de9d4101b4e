package talvatra;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

final class ObfuscatedLogCacheExportJob extends SvnTask {
  final File outputFile;
  private final File mappingFile;
  private final LogCacheStore entries;
  private final RepositoryUrl repositoryUrl;

  public ObfuscatedLogCacheExportJob(RepositoryUrl repositoryUrl, File outputFile, File mappingFile, @NotNull SessionRepositoryProvider progressOwner, LogCacheStore entries, @NotNull DialogHost dialogHost) {
    super(progressOwner, dialogHost);

    this.repositoryUrl = repositoryUrl;
    this.outputFile = outputFile;
    this.mappingFile = mappingFile;
    this.entries = entries;
  }

  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
    final LogCache logCache = entries.open(repositoryUrl,
                                           repositoryUrl,
                                           repository,
                                           getErrorHandler(),
                                           true,
                                           true,
                                           false).getCache();

    RevisionProgressListener progress = new RevisionProgressListener(log, options, "Obfuscating Log Cache, processing revision");

    log.setMessage(UiStrings2.appendEllipsis("Obfuscating Log Cache"));
    try {
      // A new directory for each run, so files from an earlier export are not zipped again.
      File cacheDirectory = FileUtils2.createTempDirIn(TempFiles.getTempDirectory(), "talvatra", "logcache");
      logCache.exportObfuscated(cacheDirectory, mappingFile, progress);
      zipFiles(outputFile, cacheDirectory, options);
    } catch (IOException e) {
      // The IOException becomes a result instead of being thrown, so it is reported when the
      // consumer is applied.
      return new ExportFailureResult(this, e);
    }

    return new LogObfuscatedNotifier(this);
  }

  private static void zipFiles(File outputFile, File cacheDir, ApplyOptions options) throws IOException {
    ZipOutputStream zipOut = null;
    try {
      // 131072 bytes is a 128 KiB buffer around the file stream.
      zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile), 131072));
      zipOut.setMethod(ZipOutputStream.DEFLATED);
      List<File> files = FileUtils2.listFiles(cacheDir);
      for (Iterator<File> it = files.iterator(); it.hasNext();) {
        File file = it.next();
        // If this throws on cancel, the finally block below still closes the archive, leaving a
        // partial ZIP behind.
        Preconditions.checkCanceled(options);

        // Each entry is named by file.getName() alone, without its path relative to cacheDir.
        zipOut.putNextEntry(new ZipEntry(file.getName()));

        InputStream inputStream = new FileInputStream(file);
        try {
          FileUtils2.copyStreams(inputStream, zipOut);
        } finally {
          inputStream.close();
        }
      }
      // The explicit close lets a failure while finishing the archive propagate. The close in
      // finally covers earlier throws, is harmless on an already closed stream, and its exception
      // is dropped.
      zipOut.close();
    } finally {
      if (zipOut != null) {
        try {
          zipOut.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
