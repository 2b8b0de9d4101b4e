/*
 * Applies a unified patch to a working copy by applying each file patch to a checked-out copy of
 * its base revision in a temporary directory, then merging it with the working file and collecting
 * the outcome in a change tree. The run reads the patch, finds the working-copy root and a
 * directory the patch fits, and asks the user before using a directory other than the selected
 * one. It then groups file patches by parent URL into checkouts. Added files are handled during
 * that grouping; modified files are handled after each checkout finishes. The run returns a
 * CheckoutCompletion carrying the change tree and the per-file problems.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.SimpleNamed;
import com.miratra.svn.status.StatusScanner;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;

@SuppressWarnings({"UnusedDeclaration"})
public class PatchApplyOperation extends SvnTask {
  private static final Logger3 LOG5 = LoggerFactory3.getLogger("sc.patch.unified");
  private final RepositoryLocation targetEntry;
  private final StatusResolver nodeInfoProvider;
  // CheckoutCompletion reads this to show the patch next to the results.
  final File patchFile;
  // Passed through to ChangeView.show by CheckoutCompletion.
  final ServiceContext resultSink;
  // Built once from the first name of the date, revision, author, URL, id and header keywords,
  // with every value argument null. translateEol uses it for each translation.
  private static final Map KEYWORDS;
  static {
    KEYWORDS = SVNTranslator.computeKeywords(
      KeywordNames.DATE_NAMES[0] + " " +
      KeywordNames.REVISION_NAMES[0] + " " +
      KeywordNames.AUTHOR_NAMES[0] + " " +
      KeywordNames.URL_NAMES[0] + " " +
      KeywordNames.ID_NAMES[0] + " " +
      KeywordNames.HEADER_NAMES[0], null, null, null, null, null, null);
  }

  public PatchApplyOperation(RepositoryLocation targetEntry, StatusResolver nodeInfoProvider, File patchFile,
                             @NotNull SessionRepositoryProvider provider, ServiceContext resultSink, @NotNull DialogHost host) {
    super(provider, host);
    this.targetEntry = targetEntry;
    this.nodeInfoProvider = nodeInfoProvider;
    this.patchFile = patchFile;
    this.resultSink = resultSink;
  }

  // Turns I/O failures from reading the patch or copying files into OfflineException.
  @Override
  protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
    try {
      return applyPatch(repository, log, options);
    }
    catch (IOException e) {
      throw new OfflineException(e);
    }
  }

  private ResourceConsumer applyPatch(Repository repository, ProgressLog log, ApplyOptions options) throws IOException, SVNException {
    // Reads the patch through its file URL, decoding with the repository storage's native charset.
    final Patch patch = Patch.readPatch(new PatchReader(new CharsetLineFilter(repository.getStorage().getNativeCharset(), "\r\n")), patchFile.toURI().toURL());
    final List filePatches = patch.getFilePatches();
    // An empty list means no file section was recognized; the user is warned and null is returned,
    // so no result view opens.
    if (filePatches.isEmpty()) {
      DialogHelper.showWarningAndWait(PatchDialogTitles.getApplyPatchTitle(),
                                    "Patch does not contain file information.",
                                    "Either the patch is empty or the file format is not supported.", false, getErrorHandler());
      return null;
    }

    // Without a working-copy root above the target there is nothing to match the patch against.
    final File wcRoot = StatusScanner.findRoot(targetEntry.toFile(), repository);
    if (wcRoot == null) {
      DialogHelper.showWarningAndWait(PatchDialogTitles.getApplyPatchTitle(),
                                    "Could not determine working copy root.",
                                    "The patch has to be applied onto a versioned directory.", false, getErrorHandler());
      return null;
    }
    // This location is the base for the common path below and is also the target handed to the
    // result view.
    final RepositoryLocation workingCopyRoot = nodeInfoProvider.findStatus(wcRoot, SVNNodeKind.DIR).getLocation();

    // try to find the matching directory

    final File matchingDir = patch.findMatchingDirectory(workingCopyRoot.toFile(), targetEntry.toFile(), RevisionRangeFactory.create(log, 0, 2, 10), options);
    // A directory found on disk still fails if it has no directory status; both cases end in the
    // same warning.
    final ChangePath change = matchingDir != null ? nodeInfoProvider.findStatusOrNull(matchingDir, SVNNodeKind.DIR) : null;
    final RepositoryLocation matchedRoot = change != null ? change.getLocation() : null;
    if (matchedRoot == null) {
      DialogHelper.showWarningAndWait(PatchDialogTitles.getApplyPatchTitle(),
                                    "No directory could be found to which the patch could be applied.",
                                    "Make sure that the patch is actually intended for this working copy.", false, getErrorHandler());
      return null;
    }

    // When the fitting directory differs from the selected one, the user must confirm; declining
    // returns null.
    if (!matchedRoot.equals(targetEntry)) {
      if (!DialogHelper.askQuestion(PatchDialogTitles.getApplyPatchTitle(),
                                    "Do you want to apply the patch to '" + matchedRoot.getPathString() + "'?",
                                    "The patch does not match your selected directory '" + targetEntry.toFile().getAbsolutePath() +
                                    "' but it can be applied to '" + matchedRoot.toFile().getAbsolutePath() + "'",
                                    "Apply", false, getErrorHandler())) {
        return null;
      }
    }

    // Now apply all file patches
    final RepoPath commonRoot = Diagnostics.checkNotNull(RepositoryLocation.commonPath(matchedRoot, workingCopyRoot));

    // Checkouts are keyed by parent URL, so files under the same URL share one
    // CheckoutCoordinator. revisionsByPatch records the exact URL and revision at which each file
    // patch was queued.
    final PathTreeDirectory changeSet = PathTreeDirectory.create();
    // This temporary directory receives the checked-out files and the derived .base, .local,
    // .latest, .result and .patched files.
    final File checkoutDir = createTempPostFile();
    final Map checkouts = new HashMap();
    final Map revisionsByPatch = new HashMap();
    final List results = new ArrayList();

    // First create the necessary checkouts
    for (final Iterator it = filePatches.iterator(); it.hasNext();) {
      final FilePatch filePatch = (FilePatch)it.next();
      // The new name's header carries the revision in parentheses, see parseRevision; the old name
      // is the path relative to the matched directory.
      final String newName = filePatch.getNewName();

      final RepoPath relPath = RepoPath.fromString(filePatch.getOldName());
      final RepoPath fullPath = RepoPath.join(commonRoot, relPath);
      final RepositoryLocation entry = RepositoryLocation.childOf(matchedRoot, relPath);
      final RevisionSpec revision = parseRevision(newName);
      // An unparseable revision becomes a result entry instead of aborting the whole patch.
      if (revision == null) {
        LOG5.debug(filePatch.getOldName() + " has no revision, skipping.");
        results.add(new PatchResultEntry(entry, "The revision information could not be parsed.", null));
        continue;
      }
      // Patches without chunks, such as binary diffs, are reported and skipped.
      if (filePatch.getChunks().isEmpty()) {
        LOG5.debug(filePatch.getOldName() + " has no chunks, skipping.");
        results.add(new PatchResultEntry(entry, "File contains no chunks (maybe it's a binary file?).", null));
        continue;
      }

      // A header such as 'a.txt (revision 0)' parses to 0. That file is applied directly as a new
      // file, with no checkout.
      if (revision.getRevision().getNumber() == 0) {
        LOG5.debug(filePatch.getOldName() + " has no revision number, handling as added file.");
        applyAddedFile(filePatch, checkoutDir, repository, changeSet, results, entry);
      }
      else {
        // The parent URL of the working copy around the entry must be non-null. fullPath, which is
        // the common root joined with the patch's relative path, is resolved against it.
        final RepositoryUrl url = Diagnostics.checkNotNull(WorkingCopy.getParentWcUrl(StatusScanner.resolveRoot(entry.toFile(), repository, true), repository));
        final RepositoryUrl fileUrl = url.resolve(fullPath);
        final FixedUrlRevision fixed;
        // An explicit revision is used as given. HEAD is pinned to the file URL's latest revision,
        // fetched now, so every later lookup uses a fixed number.
        if (revision != RevisionSpec.HEAD) {
          fixed = new FixedUrlRevision(fileUrl, revision.getRevision().getNumber());
        }
        else {
          long latest = RepoQueries.fetchLatestRevision(fileUrl, repository);
          fixed = new FixedUrlRevision(fileUrl, revision != RevisionSpec.HEAD ? revision.getRevision().getNumber() : latest);
        }
        // Only file patches that reach this point get an entry; the apply loop below skips all
        // others.
        revisionsByPatch.put(filePatch, fixed);

        // One coordinator per URL; a second file under the same URL reuses it.
        CheckoutCoordinator checkout = (CheckoutCoordinator)checkouts.get(url);
        if (checkout == null) {
          checkout = new CheckoutCoordinator(url, repository.getStorage());
          checkouts.put(url, checkout);
        }
        LOG5.debug(filePatch.getOldName() + ": adding to checkout at " + fixed);
        checkout.addEntry(fixed);
      }
    }

    LOG5.debug("Performing the Check Out.");
    // The URLs are checked out in sorted order. The same iterator, built with a progress range
    // from the log, is passed into checkoutAll.
    final LocationIterator iterator = new LocationIterator(CollectionUtils.sortedCopy(checkouts.keySet(), LocationComparator.INSTANCE), RevisionRangeFactory.create(log, 2, 10));
    while (iterator.hasNext()) {
      final CheckoutCoordinator checkout = (CheckoutCoordinator)Diagnostics.checkNotNull(checkouts.get((RepositoryUrl)iterator.next()));
      final CheckoutResult result = checkout.checkoutAll(repository, checkoutDir, iterator, options);

      // Each file patch with a fixed revision is looked up in this checkout's result, keyed on the
      // FixedUrlRevision stored in revisionsByPatch.
      for (final Iterator it = filePatches.iterator(); it.hasNext();) {
        final FilePatch filePatch = (FilePatch)it.next();
        final FixedUrlRevision fixed = (FixedUrlRevision)revisionsByPatch.get(filePatch);
        // Null for added files and for patches skipped in the first loop.
        if (fixed == null) {
          LOG5.debug(filePatch.getOldName() + ": position not found.");
          continue;
        }

        // apply modifications
        final File checkedOutFile = result.getFile(fixed);
        final RepositoryLocation entry = RepositoryLocation.childOf(matchedRoot, RepoPath.fromString(filePatch.getOldName()));

        // A missing checked-out file becomes a result entry. The checkout error's description is
        // appended when one was recorded.
        if (checkedOutFile == null) {
          LOG5.debug(filePatch.getOldName() + ": file not found.");

          final SVNException exception = result.getError(fixed);
          final StringBuilder builder = new StringBuilder();
          builder.append("File not found in repository at ");
          builder.append(fixed);
          if (exception != null) {
            builder.append(": ");
            builder.append(ErrorMessageFormatter.describe(exception));
          }
          results.add(new PatchResultEntry(entry, builder.toString(), null));
        }
        else {
          LOG5.debug(filePatch.getOldName() + ": processing found file.");
          applyModifiedFile(filePatch, checkedOutFile, entry, repository, changeSet, results);
        }
      }
    }
    // The completion carries the working-copy root as its target, not the matched directory.
    return new CheckoutCompletion(this, changeSet, results, workingCopyRoot);
  }

  // Applies a patch for a new file, refusing when a versioned file or any existing file is already
  // at the entry's path. On success the patched output is copied to a .result file and reported
  // with no base and no local file, which reportFileChange marks ADDED.
  private static void applyAddedFile(final FilePatch filePatch, File file, Repository repository, PathTreeDirectory changeSet, List results, RepositoryLocation entry) throws IOException {
    if (StatusScanner.isVersioned(entry.toFile(), repository)) {
      LOG5.debug(" ... is versioned.");
      results.add(new PatchResultEntry(entry, "File already exists as versioned file in working copy.", null));
    }
    else if (entry.toFile().exists()) {
      LOG5.debug(" ... already exists.");
      results.add(new PatchResultEntry(entry, "File already exists.", null));
    }

    else {
      final PatchReader reader = new PatchReader(new CharsetLineFilter(repository.getStorage().getNativeCharset(), "\r\n"));
      // Output uses the storage's native EOL, whereas modified files are worked on with LF.
      final PatchApplier applier = new PatchApplier(reader, new PatchOutputFactory(reader), LineSeparator.fromName(new String(repository.getStorage().getNativeEOL())));

      // A path for the entry under the checkout directory is the stem for the .patched and .result
      // files.
      final File target = CheckoutCoordinator.reserveTempPath(entry.getPathString(), file);
      final File patchedFile = new File(target.getAbsolutePath() + ".patched");
      final File resultFile = new File(target.getAbsolutePath() + ".result");
      try {
        applier.apply(filePatch, patchedFile);
      }
      catch (PatchApplyException exception) {
        LOG5.debug(" ... " + exception.getMessage(), exception);
        results.add(new PatchResultEntry(entry, firstMessageLine(exception), conflictDetails(exception)));
        return;
      }
      // The result is a separate copy, so the patched file is kept as the latest side.
      FileUtils2.copyFile(patchedFile, resultFile);
      reportFileChange(null, null, patchedFile, resultFile, changeSet, filePatch.getNewName(), entry, false);
    }
  }

  // Merges one file patch into a copy of the working file. The checked-out base is translated to
  // LF twice, once as the base and once as the patch target. The patch is applied to the second
  // copy, and the working-copy merge runs with a merger factory that writes to files beside the
  // checkout. The finally block resets that factory and deletes the scratch files.
  private static void applyModifiedFile(FilePatch filePatch, File file, RepositoryLocation entry, Repository repository, PathTreeDirectory changeSet, List results) throws IOException, SVNException {
    // Only versioned files can be merged; otherwise a result entry explains why.
    if (!StatusScanner.isVersioned(entry.toFile(), repository)) {
      LOG5.debug(" ... not versioned.");
      results.add(new PatchResultEntry(entry, "File does not exist as versioned file in working copy.", null));
      return;
    }

    final File wcRoot = StatusScanner.findRoot(entry.toFile(), repository);
    if (wcRoot == null) {
      // A versioned file whose root cannot be found fails the whole run, not just one entry.
      throw new OfflineException("Could not determine working copy root for " + entry + ".");
    }

    final SVNWCContext context = repository.getWcContext();
    // Scratch files are created in the working copy's temp directory and removed in the finally
    // block.
    final File wcRootTempDir = context.getDb().getWCRootTempDir(wcRoot);

    // Uses LF, matching the LF translation of the inputs and the LF separator given to the applier
    // below.
    final PatchReader reader = new PatchReader(new CharsetLineFilter(repository.getStorage().getNativeCharset(), "\n"));

    final File baseFile = translateEol(file, SVNFileUtil.createUniqueFile(
      wcRootTempDir, "apply-patch", ".base.tmp", false));
    final File patchedFile = translateEol(file, SVNFileUtil.createUniqueFile(
      wcRootTempDir, "apply-patch", ".patched.tmp", false));
    final File wcFile = entry.toFile();
    final File spareFile = SVNFileUtil.createUniqueFile(
      wcRootTempDir, "apply-patch", ".patched.tmp", false);

    // These four paths go to TempFileMergerFactory and are reported afterwards; reportFileChange
    // ignores any that do not exist as files.
    final File baseCopy = new File(file.getAbsolutePath() + ".base");
    final File localFile = new File(file.getAbsolutePath() + ".local");
    final File latestFile = new File(file.getAbsolutePath() + ".latest");
    final File resultFile = new File(file.getAbsolutePath() + ".result");

    final boolean conflicted;
    try {
      // The current working file is copied as the local side before anything else.
      FileUtils2.copyFile(wcFile, localFile);

      PatchApplier applier = new PatchApplier(reader, new PatchOutputFactory(reader), LineSeparator.fromName("\n"));
      try {
        applier.apply(filePatch, patchedFile);
      }
      catch (PatchApplyException exception) {
        LOG5.debug(" ..." + exception.getMessage(), exception);
        results.add(new PatchResultEntry(entry, firstMessageLine(exception), conflictDetails(exception)));
        // Returning here still runs the finally block, which resets the merger factory and deletes
        // the scratch files.
        return;
      }

      // A patch that deletes the file leaves no output, so an empty file is written in its place.
      // If the result is then empty it is removed, so reportFileChange sees a local file but no
      // result and reports REMOVED.
      boolean deleted = !patchedFile.exists();
      if (deleted) {
        LOG5.debug(" ... file is deleted.");
        new FileOutputStream(patchedFile).close();
      }

      SVNWCAccess access = SVNWCAccess.newInstance(null);
      StorageHandle storage = repository.getStorage();
      access.setOptions(storage);
      // The factory is set on the shared storage and cleared in the finally block; otherwise later
      // merges on this storage would still get it.
      storage.setMergerFactory(new TempFileMergerFactory(baseCopy, localFile, latestFile, resultFile));

      LOG5.debug(" ... merging: basePreparationFile=" + describeFileSize(baseFile) + ";patchedFile=" + describeFileSize(patchedFile) + ";resultFile=" + describeFileSize(resultFile) + ";wcFile=" + describeFileSize(wcFile));
      final SVNProperties properties = context.getDb().readProperties(wcFile);

      // The target side declares the LF end-of-line style, matching the LF-translated base and
      // patched files.
      final SVNProperties targetProperties = context.getDb().readProperties(wcFile);
      targetProperties.put("svn:eol-style", "LF");
      // Merges the change from base to patched into the working file, using the working file's
      // properties and default diff options.
      final SVNWCContext.MergeInfo info = context.merge(null, null, baseFile, patchedFile, wcFile, wcFile, ".base", ".latest", ".target", properties, true, new SVNDiffOptions(), targetProperties);
      // A null info leaves type null, which counts as not conflicted.
      SVNStatusType type = info != null ? info.mergeOutcome : null;

      LOG5.debug(" ... merge-status is " + type + ";baseFile=" + describeFileSize(baseCopy) + ";localFile=" + describeFileSize(localFile) + ";latestFile=" + describeFileSize(latestFile) + ";resultFile=" + describeFileSize(resultFile));

      conflicted = type == SVNStatusType.CONFLICTED;
      if (deleted && resultFile.length() == 0) {
        LOG5.debug(" ... resultFile has length 0.");
        resultFile.delete();
      }
    }
    finally {
      repository.getStorage().setMergerFactory(null);
      SVNFileUtil.deleteFile(baseFile);
      SVNFileUtil.deleteFile(patchedFile);
      SVNFileUtil.deleteFile(spareFile);
    }
    // Reached only when the merge block completed without returning early.
    reportFileChange(baseCopy, localFile, latestFile, resultFile, changeSet, filePatch.getNewName(), entry, conflicted);
  }

  // Copies source to target with LF line endings (byte 10) and the shared keyword map, and returns
  // target so the call can be used inline.
  private static File translateEol(File source, File target) throws SVNException {
    SVNTranslator.translate(source, target, null, new byte[]{(byte)10}, KEYWORDS, false, true);
    return target;
  }

  // Records one file in the change tree unless nothing changed. Inputs that are not existing files
  // become null first. If both local and result are missing, or local and result have equal bytes,
  // nothing is shown. Status comes from which side is missing: no result means REMOVED, no local
  // means ADDED, otherwise MODIFIED. Content is CONFLICTED only when the merge reported a
  // conflict.
  private static void reportFileChange(File baseFile, File localFile, File latestFile, File resultFile, PathTreeDirectory changeSet, String name, RepositoryLocation entry, boolean conflicted) throws IOException {
    // Callers pass either a local copy or, for added files, the patched file as latest.
    Diagnostics.check(localFile != null || latestFile != null);
    baseFile = existingFile(baseFile);
    localFile = existingFile(localFile);
    latestFile = existingFile(latestFile);
    resultFile = existingFile(resultFile);

    LOG5.debug(" ... baseFile=" + baseFile + ";localFile=" + localFile + ";latestFile=" + latestFile + ";resultFile=" + resultFile);
    if (localFile == null && resultFile == null) {
      LOG5.debug(" ... local and result are null.");
      return;
    }

    if (localFile != null && resultFile != null && FileUtils2.filesEqual(localFile, resultFile)) {
      LOG5.debug(" ... local and result are binary equal (1).");
      return;
    }

    if (localFile != null && resultFile != null && FileUtils2.filesEqual(localFile, resultFile)) {
      LOG5.debug(" ... local and result are binary equal (2).");
      return;
    }

    // The candidate node is found or created at the entry's repository path.
    final CandidateNode candidate = CandidateNode.getOrCreate(changeSet, entry.getRepoPath(), true);
    final ItemFiles files = new ItemFiles(ChangePath.of(entry, false), baseFile, localFile, latestFile, resultFile);
    final EventChangeStatus status;
    if (resultFile == null) {
      LOG5.debug(" ... result file is null ... REMOVED.");
      status = EventChangeStatus.REMOVED;
    }
    else if (localFile == null) {
      LOG5.debug(" ... local file is null ... ADDED.");
      status = EventChangeStatus.ADDED;
    }
    else {
      LOG5.debug(" ... file is modified.");
      status = EventChangeStatus.MODIFIED;
    }
    final ChangeStatus contentStatus;
    if (conflicted) {
      LOG5.debug(" ... content is conflicting.");
      contentStatus = ChangeStatus.CONFLICTED;
    }
    else {
      LOG5.debug(" ... content is modified.");
      contentStatus = ChangeStatus.MODIFIED;
    }
    // The item is named after the patch's new name, which can still carry the parenthesised
    // revision text parsed earlier.
    candidate.addCandidate(new StatusItem(new SimpleNamed(name), files, status, contentStatus, ChangeStatus.NONE, null, null, 0));
  }

  private static File existingFile(File file) {
    // Null for null input and for paths that are missing or are directories.
    return file != null && file.isFile() ? file : null;
  }

  private static RevisionSpec parseRevision(final String currentRevisionField) {
    // The revision number is the last word inside the final parentheses
    if (currentRevisionField == null || currentRevisionField.length() == 0) {
      // HEAD is the default
      return RevisionSpec.HEAD;
    }
    // Worked example for 'a.txt (revision 12)': index points at '(', partial becomes 'revision
    // 12)', then 'revision 12', the split gives [revision, 12], and 12 is parsed. For 'a.txt
    // (working copy)' the last word is 'copy', which fails to parse and yields null.
    int index = currentRevisionField.lastIndexOf("(");
    if (index == -1) {
      return null;
    }
    String partial = currentRevisionField.substring(index).substring("(".length());
    // Any text after the final ')', such as a trailing tab, makes the field unparseable.
    if (!partial.endsWith(")")) {
      return null;
    }
    partial = partial.substring(0, partial.length() - ")".length());
    List parts = TextUtil.split(partial, " ", false);
    if (parts.isEmpty()) {
      return null;
    }
    try {
      return RevisionSpec.fromNumber(Long.parseLong((String)parts.get(parts.size() - 1)));
    }
    catch (NumberFormatException nfe) {
      return null;
    }
  }

  // Wraps an I/O failure as OfflineException, like the other temp-file helpers here.
  private static File createTempPostFile() throws SVNException {
    try {
      return FileUtils2.createTempDirWithWiper("compare", "Post", TempFiles.getTempDirectory());
    }
    catch (IOException e) {
      throw new OfflineException(e);
    }
  }

  // When the split yields no lines, the text is 'Unknown problem'.
  private static String firstMessageLine(PatchApplyException exception) {
    final List lines = TextUtil.split(exception.getMessage(), "\n", false);
    return lines.size() > 0 ? (String)lines.get(0) : "Unknown problem";
  }

  private static String conflictDetails(PatchApplyException exception) {
    if (exception.getExpected() != null && exception.getActual() != null) {
      return "Expected: " + exception.getExpected() + "\n" + "Actual:   " + exception.getActual();
    }
    else {
      final String message = exception.getMessage();
      if (TextUtil.split(message, "\n", false).size() < 2) {
        return null;
      }
      return message.substring(message.indexOf("\n") + 1);
    }
  }

  // Gives the length as text, or -1 for a missing file; used only in the debug logging above.
  private static String describeFileSize(final File file) {
    return !file.exists() ? "-1" : String.valueOf(file.length());
  }
}
