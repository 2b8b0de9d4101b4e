/*
 * Writes a diagnostic log file for each merge and archives it into a zip beside it. create makes a
 * logger in the directory given to setLogDirectory. start opens the file and a debug log over it,
 * begin heads it with the merge settings, the Logger3 methods feed it, and finish closes it. When
 * the merge failed, finish also appends the cached repository log and tells the user where the zip
 * is. deleteOldLogs removes such logs once they are older than a week.
 */
package talvatra;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnInfo;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

public class MergeLogger implements Logger3 {
    /**
     * Every message also goes to this shared logger, so entries show up both in the application
     * log and in the per-merge file.
     */
    private static final Logger3 log = LoggerFactory3.create("talvatra.merge.extended");
    /**
     * One pattern both names new files in create and parses names back in deleteOldLogs, so the
     * two stay in step.
     */
    private static final DateFormat timestampFormat = DatePatterns.wrap(new SimpleDateFormat("yyyyMMddHHmmss"));
    /**
     * Shared by all instances and read by create; it stays null until setLogDirectory is called.
     */
    private static File logDirectory;

    private final File logFile;
    /**
     * debugLog and printStream are non-null only between start and finish.
     */
    private ISVNDebugLog debugLog;
    private PrintStream printStream;
    /**
     * repositoryCache and mergeSource are set by begin and read only by writeLog, which finish
     * runs for a failed merge.
     */
    private RepositoryCache repositoryCache;
    private UrlRevision mergeSource;

    public static void setLogDirectory(final File logDirectory) {
        if (logDirectory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        MergeLogger.logDirectory = logDirectory;
    }

    @SneakyThrows
    public static MergeLogger create() {
        // The name embeds the current time as 14 digits, year to second, followed by ".log";
        // setLogDirectory must be called first to supply the directory.
        File logFile = SVNFileUtil.createUniqueFile(logDirectory, "merge-log-" + timestampFormat.format(new Date()), ".log", false);
        return new MergeLogger(logFile);
    }

    @SneakyThrows
    public static void writeOverview(final File target, final UrlRevision source, final String range, final Depth depth,
                                     final boolean ignoreAncestry, final boolean recordOnly, final boolean force, boolean dryRun,
                                     boolean reverseMerge, final Repository repository, final PrintWriter printStream) {
        // The target's working-copy URL and revision go into the header as url@revision.
        SvnInfo wc = WorkingCopy.requireInfo(target, repository);
        printStream.println("= Overview =========================================");
        printStream.println();
        printStream.println("Target: " + target);
        printStream.println("Target-URL: " + wc.getUrl() + "@" + wc.getRevision());
        printStream.println("Source: " + source);
        printStream.println("Range: " + range);
        printStream.println("Depth: " + depth);
        printStream.println("IgnoreAncestry: " + ignoreAncestry);
        printStream.println("RecordOnly: " + recordOnly);
        printStream.println("Force: " + force);
        printStream.println("DryRun: " + dryRun);
        printStream.println("Reverse: " + reverseMerge);
        printStream.println();
        printStream.println("= svn:mergeinfo ====================================");
        printStream.println();
        // The mergeinfo is read at the WORKING revision, so local mergeinfo changes show; a
        // missing property prints as NULL.
        SvnProperty mergeInfo = PropertyReader.readProperty(
                target, "svn:mergeinfo", SVNRevision.WORKING, repository
        );
        printStream.println("Mergeinfo for " + target + " is " + (mergeInfo != null ? mergeInfo.getValue() : "NULL"));
    }

    public static void deleteOldLogs(final File logDirectory) {
        // Seven days in milliseconds is 604,800,000, which still fits in int arithmetic before it
        // is subtracted from the current time.
        final long logThresholdMs = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        final List<File> logs = FileUtils2.listFiles(logDirectory);
        for (File child : logs) {
            String filename = child.getName();
            // Only files named like create's output count, and any other file in the directory is
            // left alone.
            if (!filename.startsWith("merge-log-"))
                continue;

            filename = filename.substring("merge-log-".length());
            // The zip suffix is stripped first, so both "merge-log-<stamp>.log" and
            // "merge-log-<stamp>.log.zip" reduce to the bare timestamp.
            if (filename.endsWith(".zip"))
                filename = filename.substring(0, filename.length() - ".zip".length());
            if (filename.endsWith(".log")) {
                filename = filename.substring(0, filename.length() - ".log".length());
                Date fileDate;
                try {
                    // A name whose middle part does not parse as a timestamp is skipped, not
                    // deleted.
                    fileDate = timestampFormat.parse(filename);
                } catch (ParseException ignored) {
                    continue;
                }
                // Age is judged from the timestamp in the name, not from the file's modification
                // time.
                if (fileDate.getTime() < logThresholdMs) {
                    // FIXME: delete return value is silently ignored
                    child.delete();
                }
            }
        }
    }

    private MergeLogger(final File logFile) {
        this.logFile = logFile;
    }

    /**
     * Every level reports itself enabled, while the two trace methods below have empty bodies, so
     * trace messages are not written anywhere.
     */
    public boolean isTraceEnabled() {
        return true;
    }

    public boolean isDebugEnabled() {
        return true;
    }

    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isFatalEnabled() {
        return true;
    }

    public void trace(final Object message) {
    }

    public void trace(final Object message, final Throwable t) {
    }

    /**
     * Levels map onto the debug log as debug to finer, info and warn to fine, error to severe and
     * fatal to error; a throwable is logged as a second entry after the message.
     */
    public void debug(final Object message) {
        log.debug(message);
        // getDebugLog returns null outside the span from start to finish, so these methods must be
        // called only while the file is open.
        getDebugLog().logFiner(SVNLogType.DEFAULT, String.valueOf(message));
    }

    public void debug(final Object message, final Throwable t) {
        log.debug(message, t);
        getDebugLog().logFiner(SVNLogType.DEFAULT, String.valueOf(message));
        getDebugLog().logFiner(SVNLogType.DEFAULT, t);
    }

    public void info(final Object message) {
        log.info(message);
        getDebugLog().logFine(SVNLogType.DEFAULT, String.valueOf(message));
    }

    public void info(final Object message, final Throwable t) {
        log.info(message, t);
        getDebugLog().logFine(SVNLogType.DEFAULT, String.valueOf(message));
        getDebugLog().logFine(SVNLogType.DEFAULT, t);
    }

    public void warn(final Object message) {
        log.warn(message);
        getDebugLog().logFine(SVNLogType.DEFAULT, String.valueOf(message));
    }

    public void warn(final Object message, final Throwable t) {
        log.warn(message, t);
        getDebugLog().logFine(SVNLogType.DEFAULT, String.valueOf(message));
        getDebugLog().logFine(SVNLogType.DEFAULT, t);
    }

    public void error(final Object message) {
        log.error(message);
        getDebugLog().logSevere(SVNLogType.DEFAULT, String.valueOf(message));
    }

    public void error(final Object message, final Throwable t) {
        log.error(message, t);
        getDebugLog().logSevere(SVNLogType.DEFAULT, String.valueOf(message));
        getDebugLog().logSevere(SVNLogType.DEFAULT, t);
    }

    public void fatal(final Object message) {
        log.fatal(message);
        getDebugLog().logError(SVNLogType.DEFAULT, String.valueOf(message));
    }

    public void fatal(final Object message, final Throwable t) {
        log.fatal(message, t);
        getDebugLog().logError(SVNLogType.DEFAULT, String.valueOf(message));
        getDebugLog().logError(SVNLogType.DEFAULT, t);
    }

    public ISVNDebugLog getDebugLog() {
        return debugLog;
    }

    public void begin(final File target, final UrlRevision source, final String range, final Depth depth,
                      final boolean ignoreAncestry, final boolean recordOnly, final boolean force, final boolean dryRun,
                      final boolean reverseMerge, final Repository repository, final RepositoryCache repositoryCache) {
        // Stores the source and cache for writeLog; start must already have opened printStream,
        // which the writer below wraps.
        mergeSource = source;
        this.repositoryCache = repositoryCache;

        PrintWriter printWriter = new PrintWriter(printStream);
        try {
            writeOverview(target, mergeSource, range, depth, ignoreAncestry, recordOnly, force, dryRun,
                    reverseMerge, repository, printWriter);
            printWriter.println();
            printWriter.println("= Data =============================================");
        } finally {
            // PrintWriter buffers, so flushing in finally pushes the header to the file even if
            // writing the overview throws.
            printWriter.flush();
        }
    }

    public void start() throws FileNotFoundException {
        // start may run only while no stream is open.
        Diagnostics.check(printStream == null);

        printStream = new PrintStream(new FileOutputStream(logFile));

        // The file's debug log is created with the start time and tied to the current thread
        // through ThreadBoundDebugLog.
        debugLog = new ThreadBoundDebugLog(
                new PrintStreamDebugLog(printStream, System.currentTimeMillis(), true),
                Thread.currentThread()
        );
        // The first entry written to the file is the application's version line.
        LogHelper.log(
                "TalvaTra version " + AppContext3.getAppInfo().getVersion(),
                new LogAdapter(debugLog, SVNLogType.DEFAULT), LogLevel.INFO
        );
    }

    @SneakyThrows
    public void finish(final String serverDisplay, final boolean failed, final DialogHost dialogHost) {
        Diagnostics.checkNotNull(printStream);

        PrintWriter printWriter = new PrintWriter(printStream);
        // The End marker is written before any Log section, so in a failed merge's file the
        // repository log follows it.
        printWriter.println("= End ==============================================");
        printWriter.flush();

        if (failed) {
            try {
                // A failure to dump the repository log must not stop the archiving, so it is only
                // logged to the shared logger.
                writeLog();
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                printWriter.flush();
            }
        }

        // The stream is closed and cleared before the file is read back; clearing it also lets
        // start's check pass again.
        printStream.close();
        printStream = null;
        debugLog = null;

        File logZipFile = new File(logFile.getPath() + ".zip");
        try {
            // An existing zip is copied to a "~" backup and rebuilt from it, because
            // ZipOutputStream cannot replace an entry in place.
            File backupFile = new File(logZipFile.getAbsolutePath() + "~");
            if (logZipFile.exists()) {
                FileUtils2.copyWithBackup(logZipFile, backupFile);
            }

            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logZipFile));
            try {
                if (backupFile.exists()) {
                    try {
                        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(backupFile));
                        try {
                            ZipEntry zipEntry = zipInputStream.getNextEntry();
                            while (zipEntry != null) {
                                // Every old entry is kept except the one named after this server,
                                // which the fresh log replaces; with serverDisplay "main",
                                // "main.txt" is dropped and "other.txt" is copied.
                                if (!zipEntry.getName().equals(serverDisplay + ".txt")) {
                                    zipOutputStream.putNextEntry(new ZipEntry(zipEntry.getName()));
                                    FileUtils2.copyStreams(new NonClosingInputStream(zipInputStream), zipOutputStream);
                                    zipOutputStream.closeEntry();
                                }
                                zipEntry = zipInputStream.getNextEntry();
                            }
                        } finally {
                            zipInputStream.close();
                            // The backup is deleted after it is closed, even when reading it
                            // failed partway.
                            backupFile.delete();
                        }
                    } catch (IOException e) {
                        // A damaged backup costs only the older entries, and the new log is still
                        // written below.
                        log.error(e.getMessage(), e);
                    }
                }

                // The current log goes in last, under the server's name.
                zipOutputStream.putNextEntry(new ZipEntry(serverDisplay + ".txt"));
                InputStream logInputStream = new FileInputStream(logFile);
                try {
                    FileUtils2.copyStreams(logInputStream, zipOutputStream);
                } finally {
                    logInputStream.close();
                }
                zipOutputStream.closeEntry();
            } finally {
                zipOutputStream.close();
            }

            // FIXME: delete return value is silently ignored
            logFile.delete();
        } catch (IOException e) {
            // Any I/O error while archiving is rethrown as OfflineException, and the failure
            // dialog below is then not shown.
            throw new OfflineException(e);
        }

        if (failed) {
            // Only a failed merge shows this message, which points the user to the zip's path.
            DialogHelper.showMessage("Merge",
                    "The merge has failed due to an internal error.",
                    "Please send " + logZipFile.getAbsolutePath() + " to support@vendor.example.\n\n" +
                            "The file contains information on the network data transferred for the merge and " +
                            "a subset of the log information of your project. The data will be treated " +
                            "strictly confidential and used for debugging purposes only.",
                    false,
                    dialogHost
            );
        }
    }

    @SneakyThrows
    private void writeLog() {
        PrintWriter printWriter = new PrintWriter(printStream);
        printWriter.println();
        printWriter.println("= Log ==============================================");

        try {
            // Dumps the cached history of "/" under the cached root for the merge source URL, with
            // the cache's latest revision and 0 as the range bounds, printed by LogEntryPrinter.
            LogCache logCache = repositoryCache.getLogCache();
            List knownUrls = logCache.getKnownUrls();
            // More than one known URL is flagged, because the dump below follows only the merge
            // source's root.
            if (knownUrls.size() > 1) {
                printWriter.println("WARNING: Cache has more than one known URL: " + knownUrls);
            }

            logCache.retrieveRevisions(
                    logCache.getCachedRoot(mergeSource.getUrl().toUrl()), new String[]{"/"},
                    logCache.getLatestRevision(),
                    0,
                    false,
                    true,
                    0,
                    new LogEntryPrinter(this, printWriter),
                    true,
                    null
            );
        } finally {
            printWriter.flush();
        }
    }

    /**
     * Maps a node kind to one letter: F for a file, D for a directory, and ? for any other kind,
     * including null.
     */
    static String kindCode(final ChangedPath changedPath) {
        String kind;
        SVNNodeKind nodeKind = changedPath.getKind();
        if (nodeKind == SVNNodeKind.FILE) {
            kind = "F";
        } else if (nodeKind == SVNNodeKind.DIR) {
            kind = "D";
        } else {
            kind = "?";
        }
        return kind;
    }
}
