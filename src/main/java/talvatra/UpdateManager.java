/*
 * Drives self-update through files kept in the product's source directory: "schedule" holds a
 * control-file URL and the time of the next check, "fetch" holds the build number to download, and
 * "fetch-failures" collects failure lines. scheduleNextCheck writes the schedule. checkForUpdate
 * reads it, waits or downloads and checks the control file into a numbered build directory, and
 * writes the fetch file. resumeFetch then starts a FileDownloader on that directory through
 * fetchScheduler. The downloader is built with this manager, and installUpdate, recordFailure and
 * abortFetch finish, count or undo a fetch. currentFetch is guarded by the object's lock, and
 * starting another download cancels the previous one.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class UpdateManager {
    private static final Logger3 log = LoggerFactory3.getLogger("q.application.update");

    /**
     * Number of numbered build directories besides the current build that cleanupOldBuilds keeps;
     * read once at class load through SystemProperties under the key
     * updateCheck.oldBuildsToPreserve.
     */
    private static final int oldBuildsToPreserve = SystemProperties.getPrefixedInt("updateCheck.oldBuildsToPreserve", 1, Integer.MAX_VALUE, 2);

    private final VersionInfo buildInfo;
    private final Settings2 connectionSettings;
    final Logger4 fetchScheduler;
    private final Pair signatureVerifier;
    /**
     * The download last started by resumeFetch, or null; read and replaced under this object's
     * lock, since resumeFetch runs only from the synchronized checkForUpdate.
     */
    private FileDownloader currentFetch;


    public UpdateManager(@NotNull VersionInfo buildInfo, @NotNull Settings2 connectionSettings, @NotNull Logger4 fetchScheduler, @NotNull Pair signatureVerifier) {
        this.buildInfo = buildInfo;
        this.connectionSettings = connectionSettings;
        this.fetchScheduler = fetchScheduler;
        this.signatureVerifier = signatureVerifier;
    }

    /**
     * Schedules the next update-check using the given control-file URL.
     */
    public synchronized boolean scheduleNextCheck(@NotNull UrlSpan controlFileUrl) {
        // Any IOException, including one from an unreadable existing schedule file, is logged and
        // makes the method return false without writing a new schedule.
        try {
            File sourceDir = AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName());
            if (!sourceDir.isDirectory()) {
                FileUtils2.forceMkdir(sourceDir);
            }

            /* Add a random offset to the time of the next check; an earlier scheduled time is kept.
             */
            long delay = System.currentTimeMillis() + (int) (Math.random() * controlFileUrl.getColumn() * 1000);
            // The new time is now plus a random share of getColumn() seconds; with getColumn() 600
            // the offset stays below 600,000 ms. If a schedule already exists, its second line is
            // parsed and the smaller time wins, so a pending earlier check is never pushed back.
            final File scheduleFile = getScheduleFile();
            if (scheduleFile.isFile()) {
                final List lines = readLines(scheduleFile, 2);
                final long oldNextCheck = parseTimestamp((String) lines.get(1));
                delay = Math.min(oldNextCheck, delay);
            }
            // The schedule file is overwritten with two lines, the URL and then the time in
            // milliseconds, matching what checkForUpdate reads.
            writeLines(getScheduleFile(), controlFileUrl.getUrl().toExternalForm(), String.valueOf(delay));
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            return false;
        }
        return true;
    }

    public synchronized boolean checkForUpdate(boolean force, @NotNull ProxyAuthProvider proxyAuthProvider, @NotNull UpdateCallback installer, DialogHost host) {
        // Network and file work follow, so the call must not be made on the SWT thread.
        SwtThreads.assertNotSwtThread();

        // A download already named in the fetch file takes precedence over the schedule;
        // resumeFetch returns true when it starts one or finds one running.
        if (resumeFetch(installer, proxyAuthProvider)) {
            log.info("Fetch resumed.");
            /* A pre-existing build has been found.
             */
            return true;
        }

        final File scheduleFile = getScheduleFile();
        // Without a schedule there is nothing to check, which still counts as success.
        if (!scheduleFile.isFile()) {
            log.info("No version configured for fetching.");
            return true;
        }

        try {
            final List lines = readLines(scheduleFile, 2);
            // A malformed URL throws MalformedURLException, an IOException, and so lands in the
            // handler below.
            final URL controlFileUrl = new URL((String) lines.get(0));

            /* Check whether the update-check should wait until later.
             */
            if (!force) {
                final long nextCheckTime = parseTimestamp((String) lines.get(1));
                final long now = System.currentTimeMillis();
                // When the scheduled time is still ahead, a RemoteRefreshTask with force false is
                // started to retry after the remaining time; for a check 90 seconds away the delay
                // is 90,000 ms.
                if (nextCheckTime > now) {
                    final DelayedAction recheckTask = new RemoteRefreshTask(this, false, proxyAuthProvider, installer, host);
                    recheckTask.setDelay(nextCheckTime - now);
                    recheckTask.start();
                    return true;
                }
            }

            /* Download the required build.
             */
            if (!downloadBuild(controlFileUrl, proxyAuthProvider, installer, host)) {
                // The schedule is dropped whenever downloadBuild refuses the build, so the same
                // check is not repeated until scheduleNextCheck runs again.
                deleteRecursively(scheduleFile);
                return false;
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            // Read, parse and download errors also drop the schedule and report FETCH_ABORTED with
            // the exception message.
            deleteRecursively(scheduleFile);
            installer.reportFailure(SelfUpdateResult.FETCH_ABORTED, "The latest update can't be fetched.", String.valueOf(e.getMessage()));
            return false;
        }

        /* Remove the schedule-file and start fetching the new build.
         */
        deleteRecursively(scheduleFile);
        // The fetch file written by downloadBuild is what resumeFetch now picks up to start the
        // download.
        resumeFetch(installer, proxyAuthProvider);
        return true;
    }

    /**
     * Records the manifest's getMajorVersion as the current build. The current-version file is
     * first copied to the backup and then rewritten; only when both steps succeed are the fetch,
     * fetch-failures and backup files removed and success reported.
     */
    void installUpdate(@NotNull Manifest manifest, @NotNull UpdateCallback issueDispatcher) {
        final File sourceDir = AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName());
        final File currentFile = AppSupport.getCurrentDirectory(sourceDir);
        final File backupFile = AppSupport.getBackupDirectory(sourceDir);
        final String message1 = "Your " + AppInfo.getApplicationName() + " installation could not be updated.";
        final String message2 = "If this problem persists after restarting, please completely uninstall " + AppInfo.getApplicationName() + " and download and install the latest version from the website.";
        try {
            if (currentFile.isFile()) {
                // Only an existing current-version file is backed up; any failure stops the update
                // before the version is written.
                FileUtils2.copyFile(currentFile, backupFile);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            issueDispatcher.reportFailure(SelfUpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED, message1, message2);
            return;
        }

        final int newVersionId = manifest.getMajorVersion();
        try {
            AppSupport.writeVersionNumber(currentFile, newVersionId);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            // When writing the new number fails, the current-version file is deleted and the
            // backup made above is left in place.
            deleteRecursively(currentFile);
            issueDispatcher.reportFailure(SelfUpdateResult.INSTALLATION_COULD_NOT_BE_UPDATED, message1, message2);
            return;
        }

        /* Everything is in order: remove the fetch-, fetch-failures- and backup-file.
         */
        deleteRecursively(getFetchFile());
        deleteRecursively(getFetchFailuresFile());
        deleteRecursively(backupFile);

        final String version = manifest.getName();
        log.info("Upgrade to version " + version + "(build " + newVersionId + ") successful.");
        issueDispatcher.reportFetchSucceeded(version, newVersionId);
    }

    /**
     * Appends one line of the form "build (directory): message" to the fetch-failures file, then
     * counts all its lines; more than three lines, or any I/O error, aborts the fetch. For
     * example, three earlier failures plus this one give four lines, and 4 > 3 triggers
     * abortFetch.
     */
    void recordFailure(@NotNull File sourceDir, @NotNull Manifest manifest, @NotNull String message, @NotNull UpdateCallback issueDispatcher) {
        try {
            final File ff = getFetchFailuresFile();
            // The writer opens in append mode, so lines build up across calls until installUpdate
            // or abortFetch deletes the file.
            final PrintWriter out = new PrintWriter(new FileWriter(ff, true));
            try {
                final int buildNo = manifest.getMajorVersion();
                out.println(buildNo + " (" + sourceDir + "): " + message);
            } finally {
                out.close();
            }

            final BufferedReader in = new BufferedReader(new FileReader(ff));
            final List failures = new ArrayList();
            try {
                String s = in.readLine();
                while (s != null) {
                    failures.add(s);
                    s = in.readLine();
                }
            } finally {
                in.close();
            }

            if (failures.size() > 3) {
                log.error("Aborting due to too many failures:");
                for (final Object failure : failures) {
                    log.error("  " + failure);
                }
                abortFetch(sourceDir, issueDispatcher);
            }
        } catch (IOException e) {
            log.error(e);
            abortFetch(sourceDir, issueDispatcher);
        }
    }

    /**
     * Removes the build directory through its control file, deletes the fetch and fetch-failures
     * files, and reports FETCH_ABORTED. An error while removing the directory is logged, and the
     * rest of the cleanup still runs.
     */
    void abortFetch(@NotNull File sourceDir, @NotNull UpdateCallback errorSink) {
        try {
            removeBuildDirectory(sourceDir, signatureVerifier);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        deleteRecursively(getFetchFile());
        deleteRecursively(getFetchFailuresFile());
        errorSink.reportFailure(SelfUpdateResult.FETCH_ABORTED, "Fetching has been aborted.", "Try to restart " + AppInfo.getApplicationName() + " and invoke Check for New Version again.");
    }

    /**
     * Returns true once the fetch file names a build directory for the new build, and false after
     * any check that rejects the build; I/O and parse errors propagate as IOException.
     */
    private boolean downloadBuild(@NotNull URL controlFileUrl, @NotNull ProxyAuthProvider proxyAuthProvider, @NotNull UpdateCallback installer, DialogHost host) throws IOException {
        final byte[] controlFileData;
        try {
            controlFileData = fetchControlFile(proxyAuthProvider, connectionSettings, controlFileUrl, host);
        } catch (Preconditions e) {
            // A Preconditions failure from the download is wrapped, so the caller handles every
            // failure here as an IOException.
            throw new IOException(e);
        }

        final Manifest newVersion;
        newVersion = Manifest.parse(new ByteArrayInputStream(controlFileData), signatureVerifier);
        final int newBuildId = newVersion.getMajorVersion();
        final Integer currentBuildId = buildInfo.getBuildNumber();
        // A missing build number marks a local build, for which nothing is fetched.
        if (currentBuildId == null) {
            installer.reportFailure(SelfUpdateResult.LOCAL_BUILD, "This is a local build.", "No new version can be fetched for a local build.");
            return false;
        }

        // The manifest's getMajorVersion is compared as a build number: a lower one is reported as
        // a mismatch and an equal one only logged, and both return false.
        if (newVersion.getMajorVersion() <= currentBuildId) {
            if (newVersion.getMajorVersion() < currentBuildId) {
                log.warn("Won't fetch obsolete build " + newBuildId + ".");
                installer.reportFailure(SelfUpdateResult.MAJOR_VERSION_MISMATCH, "The latest update won't be fetched.", "The local build (" + currentBuildId + ") is more recent than the latest update (" + newVersion.getMajorVersion() + ").");
            } else {
                log.warn("Won't fetch identical build.");
            }

            return false;
        }

        // getDigest must equal the product name, the same value used to pick the source directory.
        if (!CompareUtils.equal((Object) newVersion.getDigest(), (Object) buildInfo.getProductName())) {
            log.warn("Build " + newBuildId + " which belongs to a different major version (" + newVersion.getDigest() + ")");
            installer.reportFailure(SelfUpdateResult.MAJOR_VERSION_MISMATCH, "The latest update can't be fetched.", "Build " + newBuildId + " belongs to a different major version (" + newVersion.getDigest() + "). Please get the latest build from the website and install manually.");
            return false;
        }

        // getMinorVersion is the lowest local build the update accepts. With local build 120, a
        // minimum of 122 fails this check and a minimum of 118 passes.
        if (currentBuildId < newVersion.getMinorVersion()) {
            log.warn("Build " + newBuildId + " requires at least minimum build " + newVersion.getMinorVersion() + " in order to be applied.");
            installer.reportFailure(SelfUpdateResult.MIN_REQUIRED_VERSION_NOT_MET, "The latest update can't be fetched.", "Build " + newBuildId + " requires at least local build " + newVersion.getMinorVersion() + " in order to be applied. Please get the latest build from the website and install manually.");
            return false;
        }

        /* Create source directory for new build.
         */
        final File sourceDir = new File(AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName()), String.valueOf(newBuildId));
        // An existing directory is treated as already downloaded, and only the fetch file is
        // written here.
        if (sourceDir.isDirectory()) {
            /* Already downloaded.
             */
            log.warn("Directory " + sourceDir + " already exists.");
            writeLines(getFetchFile(), new String[]{String.valueOf(newBuildId)});
            return true;
        }

        FileUtils2.forceMkdir(sourceDir);

        /* Write control-file.
         */
        final FileOutputStream controlFileOut = new FileOutputStream(getControlFile(sourceDir));
        try {
            controlFileOut.write(controlFileData);
        } finally {
            controlFileOut.close();
        }
        // The fetch file is written only after the control file, so a failure while writing the
        // control file leaves no fetch file pointing at this directory.
        writeLines(getFetchFile(), new String[]{String.valueOf(newBuildId)});
        return true;
    }

    /**
     * Starts or keeps the download named by the fetch file, returning true only when one is
     * running or was just scheduled. Every false return after the fetch file is found either
     * deletes that file, renames the build directory aside, or reports a broken installation.
     */
    private boolean resumeFetch(@NotNull UpdateCallback installer, @NotNull ProxyAuthProvider proxyAuthProvider) {
        // Old build directories are pruned on every call, before the fetch file is looked at.
        cleanupOldBuilds();

        final File versionDir = AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName());
        final File fetchFile = getFetchFile();

        if (!fetchFile.isFile()) {
            /* No update to download.
             */
            return false;
        }

        final File baseDir;
        try {
            baseDir = AppSupport.getVersionDirectory(versionDir);
            log.info("Using base directory '" + baseDir + "'.");
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            installer.reportFailure(SelfUpdateResult.INSTALLATION_BROKEN, "Your " + AppInfo.getApplicationName() + " installation is broken.", "Contact " + AppInfo.getSupportContact() + " and include log.txt from the settings directory in your email.");
            return false;
        }

        /* Read build number.
         */
        final int buildId;
        try {
            final List lines = readLines(fetchFile, 1);
            // The fetch file's single line is parsed as a long and narrowed to int; an unreadable
            // or non-numeric file is deleted.
            buildId = (int) parseTimestamp((String) lines.get(0));
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            fetchFile.delete();
            return false;
        }

        /* Find fetch-directory.
         */
        final File fetchDir = new File(versionDir, String.valueOf(buildId));
        if (!fetchDir.isDirectory()) {
            log.warn("Fetch directory '" + fetchDir + " does not exist.");
            deleteRecursively(fetchFile);
            return false;
        }

        /* There has been a fetch, try to resume that.
         */

        final Manifest manifest;
        try {
            manifest = readControlFile(fetchDir, signatureVerifier);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            /* The build-directory exists, but the control-file cannot be read properly.
             */
            /* Move the unreadable build aside under a different name.
             */
            FileUtils2.renameToAvailable(fetchDir, new File(fetchDir.getAbsolutePath() + "~"), 100);
            return false;
        }

        /* The build belongs to a different product version.
         */
        if (!CompareUtils.equal((Object) buildInfo.getProductName(), (Object) manifest.getDigest())) {
            deleteRecursively(fetchFile);
            return false;
        }

        final Integer currentBuildId = buildInfo.getBuildNumber();
        // A local build, which has no number, or one older than the manifest's getMinorVersion
        // cannot take this build, so the fetch file is dropped.
        if ((currentBuildId == null) || (currentBuildId < manifest.getMinorVersion())) {
            /* Current environment is too old for this build, get rid of it.
             */
            deleteRecursively(fetchFile);
            return false;
        }

        final FileDownloader oldFetch;
        // The check and replacement of currentFetch happen under the lock. A download for the same
        // directory is left running and counts as success; any other is replaced.
        synchronized (this) {
            if (currentFetch != null) {
                if (currentFetch.getTargetDirectory().equals(fetchDir)) {
                    log.info("Fetch for directory " + fetchDir + " is already in progress.");
                    return true;
                }

                oldFetch = currentFetch;
            } else {
                oldFetch = null;
            }

            currentFetch = new FileDownloader(fetchDir, baseDir, manifest, this, installer, connectionSettings, proxyAuthProvider);
        }

        if (oldFetch != null) {
            // The replaced download is cancelled only after the lock is released and the new one
            // recorded.
            oldFetch.cancel();
        }

        fetchScheduler.schedule(currentFetch);

        final String version = manifest.getName();
        log.info("Fetch of version " + version + "(build " + buildId + ") to " + fetchDir + " started.");
        installer.reportFetchStarted(version, buildId);

        return true;
    }

    /**
     * Errors are logged and swallowed, so callers continue their cleanup whatever the outcome.
     */
    private void deleteRecursively(File fetchDir) {
        try {
            FileUtils2.forceDelete(fetchDir);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * The fetch, fetch-failures and schedule files all sit directly in the product's source
     * directory, next to the numbered build directories.
     */
    private File getFetchFile() {
        return new File(AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName()), "fetch");
    }

    private File getFetchFailuresFile() {
        return new File(AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName()), "fetch-failures");
    }

    private File getScheduleFile() {
        return new File(AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName()), "schedule");
    }

    /**
     * Keeps the current build plus the newest oldBuildsToPreserve other numbered directories, and
     * deletes the rest from the lowest number up. Non-numeric directories, such as those renamed
     * with "~", are skipped.
     */
    private void cleanupOldBuilds() {
        log.debug("Cleaning up old builds.");

        final File versionDir = AppSupport.getSourceDirectory(AppInfo.getSettingsLocation(), AppInfo.getUpdateLocation(), buildInfo.getProductName());
        final Integer currentBuild;
        try {
            // Without a readable current version, nothing is deleted.
            currentBuild = AppSupport.readCurrentVersion(versionDir);
        } catch (IOException e) {
            log.warn(e.getMessage(), e);
            return;
        }

        log.debug("Current build number is " + currentBuild);


        /* Stage 1: Lookup old builds.
         */
        final List buildNumbers = new ArrayList();

        final Iterator children = FileUtils2.listFilesRecursive(versionDir, false).iterator();
        while (children.hasNext()) {
            final File dir = (File) children.next();
            // Plain files in the directory, such as fetch and schedule, are skipped.
            if (!dir.isDirectory()) {
                continue;
            }

            /* Extract build-number from directory-name.
             */
            final int buildNumber;
            try {
                buildNumber = (int) parseTimestamp(dir.getName());
            } catch (IOException e) {
                log.warn(e.getMessage(), e);
                continue;
            }

            buildNumbers.add(buildNumber);
        }

        log.debug("Found buildNumbers are " + buildNumbers);

        /* Stage 2: Check number of old builds.
         */
        Collections.sort(buildNumbers);
        /* The current build is not counted as an old build */
        buildNumbers.remove(currentBuild);
        // Example: builds 5, 6, 7 and 8 with current 8 and oldBuildsToPreserve 2 leave 5, 6 and 7,
        // and the loop below runs for i below 3 - 2 = 1, deleting only 5. A list exactly as long
        // as oldBuildsToPreserve passes this check but deletes nothing.
        if (buildNumbers.size() < oldBuildsToPreserve) {
            log.debug(buildNumbers.size() + " builds left, less than " + oldBuildsToPreserve);
            return;
        }

        log.info("Cleaning up old builds.");

        /* Stage 3: Delete old builds
         */
        for (int i = 0; i < buildNumbers.size() - oldBuildsToPreserve; i++) {
            try {
                // A failure to remove one build is logged, and the remaining builds are still
                // tried.
                removeBuildDirectory(new File(versionDir, String.valueOf(buildNumbers.get(i))), signatureVerifier);
            } catch (IOException e) {
                log.warn(e.getMessage(), e);
            }
        }
    }


    /**
     * Deletes a build directory by parsing its control file with signatureVerifier and deleting
     * each file the manifest lists, then the control file, then the directories left under it,
     * then the directory itself. An unreadable or missing control file throws before anything is
     * deleted, and abortFetch and cleanupOldBuilds log that error.
     */
    private static void removeBuildDirectory(File sourceDir, @NotNull Pair signatureVerifier) throws IOException {
        log.info("Removing fetch-directory '" + sourceDir + "'.");

        /* Read manifest-file for build-directory.
         */
        final Manifest manifest;
        final File controlFile = getControlFile(sourceDir);
        final FileInputStream in = new FileInputStream(controlFile);
        try {
            manifest = Manifest.parse(in, signatureVerifier);
        } finally {
            in.close();
        }

        /* Remove files specified in control-file.
         */
        final Iterator entries = manifest.getEntries().iterator();
        while (entries.hasNext()) {
            final ManifestEntry entry = (ManifestEntry) entries.next();
            final File entryFile = new File(sourceDir, entry.getPath());
            // An entry that cannot be deleted throws and stops the removal, leaving the control
            // file in place.
            FileUtils2.forceDelete(entryFile);
        }

        /* We are save now to delete the control-file.
         */
        FileUtils2.forceDelete(controlFile);

        /* Delete the remaining directories in reversed sort order.
         */
        final List files = FileUtils2.listFilesRecursive(sourceDir, true);
        Collections.sort(files);
        CollectionUtils.reversed(files);

        final Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            /* Note: Directories are listed as well!
             */
            if (file.isDirectory()) {
                FileUtils2.forceDelete(file);
            }
        }

        /* Finally remove the directory itself.
         */
        FileUtils2.forceDelete(sourceDir);
    }

    /**
     * Used for timestamps, build numbers and directory names alike; a non-numeric string becomes
     * an IOException, so callers handle it together with their I/O errors.
     */
    private static long parseTimestamp(String timestammp) throws IOException {
        try {
            return Long.parseLong(timestammp);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        }
    }

    private static Manifest readControlFile(File directory, Pair signatureVerifier) throws IOException {
        final FileInputStream in = new FileInputStream(getControlFile(directory));
        try {
            return Manifest.parse(in, signatureVerifier);
        } finally {
            in.close();
        }
    }

    /**
     * Each build directory keeps its manifest in a file named .control.
     */
    private static File getControlFile(File directory) {
        return new File(directory, ".control");
    }

    /**
     * Downloads the whole control file into memory with the default apply options and returns its
     * bytes.
     */
    private static byte[] fetchControlFile(ProxyAuthProvider proxyAuthProvider, Settings2 connectionSettings, @NotNull URL manifestUrl, DialogHost host) throws IOException, Preconditions {
        log.info("Fetching control-file from " + manifestUrl);
        final ByteArrayOutputStream dataSink = new ByteArrayOutputStream();
        FileDownloader.download(manifestUrl, dataSink, connectionSettings, proxyAuthProvider, ApplyOptions.DEFAULT, host);
        return dataSink.toByteArray();
    }

    @NotNull
    private static List readLines(File scheduleFile, int lineCount) throws IOException {
        final BufferedReader reader = new BufferedReader(new FileReader(scheduleFile));
        try {
            final List result = new ArrayList();
            for (int i = 0; i < lineCount; ++i) {
                final String line = reader.readLine();
                if (line == null) {
                    throw new IOException("No line found.");
                }

                result.add(line);
            }

            return result;
        } finally {
            reader.close();
        }
    }

    /**
     * Replaces the file's contents with one line per argument, because FileWriter opens without
     * append.
     */
    private static void writeLines(@NotNull File scheduleFile, String... lines) throws IOException {
        final PrintWriter writer = new PrintWriter(new FileWriter(scheduleFile));
        try {
            final String[] strings = lines;
            for (final String string : strings) {
                writer.println(string);
            }
        } finally {
            writer.close();
        }
    }
}
