package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;

/**
 * Records locations whose name changed only in case, on case-insensitive platforms. Two opposite
 * records at locations the comparator treats as equal are combined into one source and target
 * pair.
 */
public final class CaseChangeCollector {
  /**
   * Fixed at class load. On other platforms recordCopyOrMove ignores every call, so the source and
   * target sets stay empty.
   */
  private static final boolean enabled = Platform2.isWindows() || Platform2.isMacOs();

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Gives the on-disk file the name of the versioned entry it is the same canonical file as, and
   * returns that name.
   */
  public static File swapWithPristine(RepositoryLocation location, Repository repository) throws SVNException {
    final File file = location.toFile();
    // Both lookups start from the same location: one yields the spelling on disk, the other the
    // spelling of the versioned entry.
    final File workingCopy = findWorkingCopyFile(file);
    final File pristine = findPristineFile(file, repository);
    try {
      // The temp file is created and deleted at once, so only its unique name in the same
      // directory is kept. renameTo needs the target not to exist.
      final File temp = File.createTempFile(workingCopy.getName(), ".talvatra", file.getParentFile());
      if (!temp.delete())
        throw new OfflineException("Could not delete temporary file '" + temp + "'.");
      // Both names refer to the same canonical file, so the rename goes through the temp name
      // instead of straight across. If the second rename fails, the file stays under the temp
      // name.
      if (!workingCopy.renameTo(temp))
        throw new OfflineException("Could not rename '" + workingCopy + "' to '" + temp + "'.");
      if (!temp.renameTo(pristine))
        throw new OfflineException("Could not rename '" + temp + "' to '" + pristine + "'.");
      // The versioned spelling is returned, which is now also the name on disk.
      return pristine;
    } catch (IOException e) {
      // Only creating the temp file throws IOException here; failed renames are reported by the
      // checks above.
      throw new OfflineException(e);
    }
  }

  /**
   * Keyed by RepositoryLocation in CaseInsensitiveLocationComparator order. A lookup therefore also finds a location
   * that differs only in case when both resolve to the same canonical file.
   */
  private final TreeMap pairs = new TreeMap(new CaseInsensitiveLocationComparator(this));

  /**
   * Both sets stay null until the first combined pair and are only ever created together.
   */
  private Set sources;
  private Set targets;

  /**
   * Never null: read-only views, or an empty set before the first combined pair.
   */
  public Set getSources() {
    return sources != null ? Collections.unmodifiableSet(sources) : Collections.emptySet();
  }

  public Set getTargets() {
    return targets != null ? Collections.unmodifiableSet(targets) : Collections.emptySet();
  }

  /**
   * Null when the location was never recorded. A location recorded in one direction only has a
   * null target.
   */
  @Nullable
  public RepositoryLocation getSourceOf(RepositoryLocation target) {
    // For a location recorded in one direction only, the stored source is that location itself, so
    // it is returned here.
    final CopyMovePair pair;
    pair = (CopyMovePair)pairs.get(target);
    return pair != null ? pair.source : null;
  }

  @Nullable
  public RepositoryLocation getTargetOf(RepositoryLocation source) {
    final CopyMovePair pair;
    pair = (CopyMovePair)pairs.get(source);
    return pair != null ? pair.target : null;
  }

  /**
   * A local modification counts as a copy and an unversioned entry as a move. All other statuses
   * are ignored.
   */
  public void recordStatus(@NotNull RepositoryLocation location, @NotNull VersionedEntryStatus status) {
    final EntryStatusKind nodeStatus;
    nodeStatus = EntryStatusKind.fromEntry(status);
    // A missing entry is recorded as the copy side and an entry that is not versioned as the move
    // side.
    if (nodeStatus == EntryStatusKind.missing)
      recordCopyOrMove(location, true);
    else if (nodeStatus == EntryStatusKind.notVersioned)
      recordCopyOrMove(location, false);
  }

  /**
   * Informs the collector of a copy or move operation. These operations may come in both directions,
   * but will always be recorded as pairs with only a single move/copy operation for the result.
   */
  private void recordCopyOrMove(@NotNull RepositoryLocation location, boolean isCopy) {
    if (!enabled) return;
    // Check if there was a previous operation in the other direction, and if yes, only record the effective
    // move or copy.
    final CopyMovePair existing;
    existing = (CopyMovePair)pairs.get(location);
    // Only a record in the opposite direction is combined. A repeat in the same direction on a
    // recorded location is ignored.
    if (existing != null && existing.isCopy != isCopy) {
      final RepositoryLocation source;
      final RepositoryLocation target;
      // The copy side always supplies the source and the move side the target, whichever arrived
      // first. The combined pair is stored with isCopy true.
      if (existing.isCopy) {
        source = existing.source;
        target = location;
      } else {
        source = location;
        target = existing.source;
      }
      // Both sets are created together, so checking one is enough.
      if (sources == null) {
        sources = new HashSet();
        targets = new HashSet();
      }
      // A path must never be both source and target.
      Diagnostics.check(!targets.contains(source));
      sources.add(source);
      Diagnostics.check(!sources.contains(target));
      targets.add(target);
      // Under the comparator the new location equals the recorded one, so this put replaces the
      // single record instead of adding a second entry.
      pairs.put(location, new CopyMovePair(source, target, true));
    } else if (existing == null){
      // A first record stores the location as its own source, with no target until the opposite
      // record arrives.
      pairs.put(location, new CopyMovePair(location, null, isCopy));
    }
  }

  /**
   * Scans the real directory listing for the single sibling with the same canonical file, so the
   * name comes back as it is spelled on disk. Zero or several matches throw.
   */
  private static File findWorkingCopyFile(File file) throws SVNException {
    final File workingCopy;

    final File parent;
    parent = file.getParentFile();
    // The listing below needs an existing directory to search.
    Diagnostics.check(FileTypeUtil.isRealDirectory(parent, true));
    final List siblings;
    siblings = FileUtils2.listFiles(parent);
    File workingCopyFile = null;
    for (final Iterator i = siblings.iterator(); i.hasNext();) {
      final File sibling;
      sibling = (File)i.next();
      // Canonical files are compared, so a sibling spelled in another case still matches.
      if (!FileUtils2.isSameCanonicalFile(sibling, file)) continue;
      if (workingCopyFile != null)
        throw new OfflineException("There are multiple working copy files with the same canonical name - " +
            "this should not be possible and indicates a severe problem!");
      workingCopyFile = sibling;
    }

    // No sibling on disk resolves to this file.
    if (workingCopyFile == null)
      throw new OfflineException("File '" + file + "' does not physically exist.");
    workingCopy = workingCopyFile;
    return workingCopy;
  }

  /**
   * Takes the status of the parent's immediate children and finds the single versioned sibling
   * with the same canonical file. Zero or several matches throw.
   */
  private static File findPristineFile(File file, Repository repository) throws SVNException {
    final File pristine;

    final File parent;
    parent = file.getParentFile();
    final WorkingCopyInfo workingCopyInfo;
    // The scan covers only the parent's direct children, which is enough to find a sibling.
    workingCopyInfo = WorkingCopyInfo.create(StatusScanner.resolveRoot(file, repository, true), "");
    final Map statuses;
    statuses = new HashMap();
    // statuses is filled in place; no map for externals is passed.
    StatusHelper.collectStatusInto(workingCopyInfo.locate(parent, SVNNodeKind.DIR).getLocation(), Depth.IMMEDIATES,
        false, repository, ApplyOptions.DEFAULT, statuses, null);
    File pristineFile = null;
    for (final Iterator i = statuses.keySet().iterator(); i.hasNext();) {
      final RepositoryLocation status;
      final File sibling;
      status = (RepositoryLocation)i.next();
      // Entries without a revision are not versioned and cannot be the pristine name.
      if (((VersionedEntryStatus)statuses.get(status)).getRevision() < 0) continue;
      sibling = status.toFile();
      if (!FileUtils2.isSameCanonicalFile(sibling, file)) continue;
      if (pristineFile != null)
        throw new OfflineException("There are multiple pristine files with the same canonical name -- " +
            "this should not be possible and indicates a severe problem!");
      pristineFile = sibling;
    }
    if (pristineFile == null)
      throw new OfflineException("Could not determine pristine copy for '" + file + "'");
    pristine = pristineFile;
    return pristine;
  }
}
