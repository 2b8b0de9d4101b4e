/*
 * Turns working-copy status callbacks into commit items. Each visit resolves the status to a
 * repository location, skips locations marked as conflict files, and classifies the status. It
 * then hands the status to handleStatus, which appends an item to the shared results set and
 * updates side sets for deleted, switched, locked and unresolved paths. Visit order matters: a
 * conflict removes items already added for its mine, theirs and base files, and a later versioned
 * status for an unversioned directory removes its UnversionedItem. getResults finally merges added
 * items that the case-change collector pairs up into single case-change items.
 */
package talvatra;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.internal.wc.IOExceptionWrapper;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;

/**
 * Collects the commit-relevant items from the visited working copy statuses.
 */
final class CommitStatusCollector extends StatusVisitorAdapter {
  /**
   * Items reported so far; getResults rewrites this set in place before returning it.
   */
  private final ChangeItemSet results = new ChangeItemSet();
  /**
   * Locations of directories whose status source is DELETED, filled only by handleStatus.
   */
  private final Set deletedDirectories = new HashSet();
  /**
   * With trackResolution on, directories seen that no handled child has yet marked as resolved.
   */
  private final Set unresolvedDirs = new HashSet();
  /**
   * Directories reported as UnversionedItem, checked when a later status for the same location is
   * neither unversioned nor ignored.
   */
  private final Set unversionedDirs = new HashSet();
  /**
   * Parents of handled items; keeps a directory visited after its children out of unresolvedDirs.
   */
  private final Set resolvedDirs = new HashSet();
  private final Set lockedFiles = new HashSet();
  private final Set switchedPaths = new HashSet();
  /**
   * Locations of conflict files; visits for these return at once, and items already added for them
   * are removed.
   */
  private final Set skippedPaths = new HashSet();
  private final CaseChangeCollector pathMapper;
  private final boolean collectUnversioned;
  private final boolean collectMissing;
  private final boolean collectAllLockedFiles;
  private final boolean trackResolution;
  private final StatusResolver pathResolver;
  private final CancelToken workingCopy;
  private final boolean skipFilesWithBaseRevision;
  private final ProgressMessageListener progress;
  /**
   * Parent last announced to the progress listener, so one message goes out per run of entries in
   * the same directory.
   */
  private RepositoryLocation lastScanned;

  public CommitStatusCollector(StatusResolver pathResolver, boolean collectUnversioned, boolean collectMissing, boolean collectAllLockedFiles,
                               boolean trackResolution, boolean skipFilesWithBaseRevision, CaseChangeCollector pathMapper,
                               ProgressMessageListener progress, @NotNull CancelToken workingCopy) {
    this.skipFilesWithBaseRevision = skipFilesWithBaseRevision;
    this.progress = progress;
    this.collectUnversioned = collectUnversioned;
    this.collectMissing = collectMissing;
    this.collectAllLockedFiles = collectAllLockedFiles;
    this.trackResolution = trackResolution;
    this.pathMapper = pathMapper;
    this.pathResolver = pathResolver;
    this.workingCopy = workingCopy;
  }

  @Override
  public void visit(VersionedEntryStatus fileStatus) {
    final RepositoryLocation location = this.pathResolver.findStatus(fileStatus.getFile(), SVNNodeKind.FILE).getLocation();
    if (this.skippedPaths.contains(location)) {
      return;
    }
    // With skipFilesWithBaseRevision set, any file with a pristine copy is skipped outright, whatever its
    // status.
    if (fileStatus.getRevision() >= 0 && this.skipFilesWithBaseRevision) {
      return;
    }

    // The false flag marks the path as a file, which later keeps it out of the directory sets.
    final ChangePath change = new ChangePath(location, false);
    
    EntryStatusKind kind = EntryStatusKind.fromEntry(fileStatus);
    // The EOL check reads the whole file, so it only runs for the added, copied, modified and
    // replaced kinds.
    if ((kind == EntryStatusKind.added ||
         kind == EntryStatusKind.copied ||
         kind == EntryStatusKind.modified ||
         kind == EntryStatusKind.replaced) &&
         hasInconsistentEol(fileStatus.getFile(), this.workingCopy)) {
      // Mixed line endings end the visit here with the obstructed kind, so no lock, switch or
      // resolution data is recorded for the file.
      this.results.add(new UncommittableItem(change, "Inconsistent EOL-Style", EntryStatusKind.obstructed));
      return;
    }
    
    // Checks run in a fixed order: EOL, then phantom, then unreadable content; the first match is
    // the only item added for the file.
    if (kind == EntryStatusKind.phantom) {
      this.results.add(new UncommittableItem(change, "Phantom", EntryStatusKind.phantom));
      return;
    }
    
    // A null content-modified flag is reported as inaccessible content.
    if (fileStatus.getContentModified() == null) {
      this.results.add(new UncommittableItem(change, "Content inaccessible", EntryStatusKind.inaccessible));
      return;
    }

    // A modified file whose contents are unchanged is downgraded to the unchanged kind before
    // reporting.
    if (kind == EntryStatusKind.modified &&
        ContentsState.fromEntry(fileStatus) == ContentsState.unchanged) {
      kind = EntryStatusKind.unchanged;
    }
    
    // Report file.
    final boolean fileHandled = handleStatus(change, fileStatus, Diagnostics.checkNotNull(kind.getKind()));
    // A locked file counts; with collectAllLockedFiles off, only if handleStatus added an item for it.
    if (fileStatus.getLock() != null && (this.collectAllLockedFiles || fileHandled)) {
      this.lockedFiles.add(location);
    }
  }

  @Override
  public void visit(ExternalEntryStatus dirStatus) {
    // Directories are looked up with the DIR node kind and built with the directory flag set.
    final RepositoryLocation location = this.pathResolver.findStatus(dirStatus.getFile(), SVNNodeKind.DIR).getLocation();
    if (this.skippedPaths.contains(location)) {
      return;
    }
    
    final StatusCategory category = StatusCategory.fromStatus(dirStatus);
    if (this.unversionedDirs.contains(location) &&
        category != StatusCategory.UNVERSIONED &&
        category != StatusCategory.IGNORED) {
      // The directory was reported as unversioned before;
      // drop that unversioned item again.
      for (final ChangeItem item : this.results) {
        if (item instanceof UnversionedItem &&
            item.getEntry().getLocation().equals(location)) {
          this.results.remove(item);
        }
      }
      // Returns without calling handleStatus, so this status adds no item and no switched or
      // resolution data.
      return;
    }
    
    final ChangePath change = new ChangePath(location, true);
    // Auxiliary and nested-root directories produce nothing at all, not even switched or
    // resolution entries.
    if (category == StatusCategory.AUXILIARY ||
        category == StatusCategory.NESTED_ROOT) {
      return;
    }
    // Report directory.
    handleStatus(change, dirStatus, Diagnostics.checkNotNull(category.getSource()));
  }

  /**
   * These getters return live read-only views, so they reflect any visits made after the call.
   */
  public Set getLockedFiles() {
    return Collections.unmodifiableSet(this.lockedFiles);
  }

  public Set getSwitchedPaths() {
    return Collections.unmodifiableSet(this.switchedPaths);
  }

  public Set getDeletedDirectories() {
    return Collections.unmodifiableSet(this.deletedDirectories);
  }

  public Set getUnresolvedDirs() {
    return Collections.unmodifiableSet(this.unresolvedDirs);
  }

  /**
   * Runs collapseMoves first, so call it only after all statuses are visited; the returned set is
   * the live one.
   */
  public ChangeItemSet getResults() {
    collapseMoves();

    return this.results;
  }

  /**
   * Branches are tested in order, so a tree conflict wins over any source. MISSING and UNVERSIONED
   * add items only when their flags are set, and MODIFIED_PROPERTIES only when properties really
   * changed. Any other source adds nothing but still goes through the switched and resolution
   * steps; the result is true only if an item was added.
   */
  private boolean handleStatus(@NotNull ChangePath change, @NotNull StatusBase status, @NotNull StatusSource source) {
    boolean added = false;
    
    final PropertiesState propState = PropertiesState.fromEntry(status);
    final ConflictInfo conflict = status.getConflict();
    // The parent is null at the top, which disables both the progress message and the resolution
    // update.
    final RepositoryLocation parent = change.getLocation().getParent(false);
    if (parent != null &&
        !CompareUtils.equal(this.lastScanned, parent)) {
      this.progress.report(UiStrings2.appendSpaceEllipsis("Scanning " + parent.getDisplayPath()));
      this.lastScanned = parent;
    }
    
    if (conflict != null &&
        conflict.getTreeConflict() != null) {
      this.results.add(new UncommittableItem(change, "Tree Conflict", EntryStatusKind.conflicted));
      added = true;
    }
    else if (source == StatusSource.ADDED) {
      this.results.add(new CommittableItem(change, ChangeKind.ADDED));
      added = true;
    }
    else if (source == StatusSource.COPIED) {
      this.results.add(new CommittableItem(change, ChangeKind.COPIED));
      added = true;
    }
    else if (source == StatusSource.DELETED) {
      // Remember directories that are marked for deletion.
      if (change.isDirectory()) {
        this.deletedDirectories.add(change.getLocation());
      }
      this.results.add(new CommittableItem(change, ChangeKind.REMOVED));
      added = true;
    }
    else if (source == StatusSource.MISSING) {
      if (this.collectMissing) {
        this.results.add(new MissingItem(change));
        added = true;
      }
    }
    else if (source == StatusSource.MODIFIED_CONTENT) {
      // Content changes that come with property changes are reported as the combined kind.
      if (propState == PropertiesState.unchanged) {
        this.results.add(new CommittableItem(change, ChangeKind.MODIFIED_CONTENT));
      }
      else {
        this.results.add(new CommittableItem(change, ChangeKind.MODIFIED_CONTENT_PROPERTIES));
      }
      added = true;
    }
    else if (source == StatusSource.MODIFIED_PROPERTIES) {
      // Only report property changes if the properties state is not unchanged.
      if (propState != PropertiesState.unchanged) {
        this.results.add(new CommittableItem(change, ChangeKind.MODIFIED_PROPERTIES));
        added = true;
      }
    }
    else if (source == StatusSource.REPLACED) {
      this.results.add(new CommittableItem(change, ChangeKind.REPLACED));
      added = true;
    }
    else if (source == StatusSource.UNVERSIONED) {
      if (this.collectUnversioned) {
        this.results.add(new UnversionedItem(change));
        // Remember unversioned directories.
        if (change.isDirectory()) {
          this.unversionedDirs.add(change.getLocation());
        }
        added = true;
      }
    }
    else if (source == StatusSource.CONFLICT) {
      this.results.add(new UncommittableItem(change, "Conflict", EntryStatusKind.conflicted));
      // checkNotNull requires conflict data for a CONFLICT source. The conflict files go into
      // skippedPaths so later visits ignore them, and removeByPath drops items already added for
      // them.
      final Set conflictPaths = collectConflictPaths(this.pathResolver, Diagnostics.checkNotNull(conflict));
      this.skippedPaths.addAll(conflictPaths);
      for (final Object conflictPath : conflictPaths) {
        final RepositoryLocation path = (RepositoryLocation)conflictPath;
        this.results.removeByPath(path);
      }
      added = true;
    }
    else if (source == StatusSource.OBSTRUCTED) {
      this.results.add(new UncommittableItem(change, "Obstructed", EntryStatusKind.obstructed));
      added = true;
    }

    // Switched paths are recorded whether or not an item was added.
    if (status.isSwitched()) {
      this.switchedPaths.add(change.getLocation());
    }

    // Except for deleted and missing items, a reported item marks its
    // parent directory as resolved.
    if (this.trackResolution) {
      if (parent != null &&
          source != StatusSource.DELETED &&
          source != StatusSource.MISSING) {
        this.resolvedDirs.add(parent);
        this.unresolvedDirs.remove(parent);
      }
      // Example: if a child file is handled before its directory, the directory is already in
      // resolvedDirs and never enters unresolvedDirs; if the directory comes first, it stays
      // unresolved until a child is handled.
      if (change.isDirectory() && !this.resolvedDirs.contains(change.getLocation())) {
        this.unresolvedDirs.add(change.getLocation());
      }
    }

    return added;
  }

  /**
   * Each added committable item whose location maps to both a source and a target is removed, and
   * one CaseChangedItem is added per pair, built on the source path. Example: two added items that
   * both map to the pair (s, t) are both removed; the first adds an item for s and marks s and t
   * as seen, so the second adds nothing.
   */
  private void collapseMoves() {
    // Replace added items that have both a mapped source and a mapped target.
    final Set seenPaths = new HashSet();
    for (final ChangeItem item : this.results) {
      final ChangePath change = item.getEntry();
      if (!(item instanceof CommittableItem) || ((CommittableItem)item).getKind() != ChangeKind.ADDED) {
        continue;
      }

      final RepositoryLocation source = this.pathMapper.getSourceOf(change.getLocation());
      final RepositoryLocation target = this.pathMapper.getTargetOf(change.getLocation());
      if (source == null || target == null) {
        continue;
      }

      this.results.remove(item);

      // Add only one case change item per source and target pair.
      if (!seenPaths.contains(source) && !seenPaths.contains(target)) {
        seenPaths.add(source);
        seenPaths.add(target);
        this.results.add(new CaseChangedItem(ChangePath.of(source, change.isDirectory())));
      }
    }
  }

  /**
   * Looks up the mine, theirs and base files as files and keeps only those the resolver knows, so
   * the set holds zero to three locations.
   */
  private static Set collectConflictPaths(final StatusResolver resolver, ConflictInfo conflict) {
    final Set conflictPaths = new HashSet();
    final ChangePath leftConflict = resolver.findStatusOrNull(conflict.getMineFile(), SVNNodeKind.FILE);
    if (leftConflict != null) {
      conflictPaths.add(leftConflict.getLocation());
    }
    final ChangePath rightConflict = resolver.findStatusOrNull(conflict.getTheirsFile(), SVNNodeKind.FILE);
    if (rightConflict != null) {
      conflictPaths.add(rightConflict.getLocation());
    }
    final ChangePath baseConflict = resolver.findStatusOrNull(conflict.getBaseFile(), SVNNodeKind.FILE);
    if (baseConflict != null) {
      conflictPaths.add(baseConflict.getLocation());
    }
    return conflictPaths;
  }

  @SneakyThrows
  private static boolean hasInconsistentEol(final File file, final CancelToken workingCopy) {
    if (!file.isFile()) {
      return false;
    }

    final SVNProperties actualProps = workingCopy.getWcAccess().getActualProps(file);
    final boolean binaryMimeType = org.tmatesoft.svn.core.SVNProperty.isBinaryMimeType(actualProps.getStringValue(SVNProperty.MIME_TYPE));
    // trimToNull makes a blank eol-style count as none.
    final boolean noEolStyle = TextUtil.trimToNull(actualProps.getStringValue(SVNProperty.EOL_STYLE)) == null;
    if (binaryMimeType || noEolStyle) {
      return false;
    }

    final List properties = new ArrayList();
    // Names are copied into a HashSet before iterating, and each becomes a property used to choose
    // the charset.
    for (final String propertyName : new HashSet<String>(actualProps.nameSet())) {
      properties.add(SvnProperty.create(propertyName, actualProps.getSVNPropertyValue(propertyName)));
    }

    // Translating the content fails with IO_INCONSISTENT_EOL if the line endings are mixed.
    final String charset = VersionedFile.charsetFrom(properties, true);
    // Output goes to a dummy stream; only the error the translation raises matters.
    final OutputStream os = SVNTranslator.getTranslatingOutputStream(SVNFileUtil.DUMMY_OUT, charset, new byte[0], false, null, false);

    try {
      // The nested finally blocks close the file stream first and then the translating stream,
      // even on failure.
      try {
        final FileInputStream fis = new FileInputStream(file);
        try {
          SVNTranslator.copy(fis, os);
        }
        finally {
          fis.close();
        }
      }
      finally {
        os.close();
      }
    }
    catch (IOException e1) {
      // Only a wrapped SVN error carrying the inconsistent-EOL code counts as a positive answer.
      if (e1 instanceof IOExceptionWrapper) {
        final SVNException originalException = ((IOExceptionWrapper)e1).getOriginalException();
        if (originalException != null && originalException.getErrorMessage() != null
            && originalException.getErrorMessage().getErrorCode() == SVNErrorCode.IO_INCONSISTENT_EOL) {
          return true;
        }
      }

      // Every other read or translation failure escapes as an OfflineException.
      throw new OfflineException(e1);
    }

    return false;
  }
}
