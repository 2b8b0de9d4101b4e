/*
 * Records, during a status scan, which working-copy root or external each visited file belongs to,
 * then splits a commit into one context per root. Each visit resolves the entry's ChangePath and
 * stores a ChangeKey (location, URL, repository root URL, UUID) in entriesByFile: roots and
 * externals below the root get their own key, other entries the key of the nearest recorded
 * ancestor, after their root is resolved. createSelections must run after the scan; it matches
 * changed and related paths against that map and filters every input per distinct root.
 */
package talvatra;

import lombok.SneakyThrows;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.svn.status.EntryPresence;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.RepositoryInfo;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc2.SvnInfo;

final class StatusRepositoryCollector extends StatusVisitorAdapter {
  private final StatusResolver resolver;
  private final RepositoryLocation anchorPath;
  /**
   * Package-visible so RootComparator can sort roots by path with it.
   */
  final Comparator comparator;
  /**
   * Passed to every StatusScanner and WorkingCopy lookup.
   */
  private final CancelToken config;
  /**
   * File to the ChangeKey of its containing root; entries below a root get the root's key copied
   * in as they are resolved.
   */
  private final Map entriesByFile = new HashMap();

  public StatusRepositoryCollector(@NotNull StatusResolver resolver, RepositoryLocation anchorPath, @NotNull Comparator comparator, @NotNull CancelToken config) {
    this.resolver = resolver;
    this.anchorPath = anchorPath;
    this.comparator = comparator;
    this.config = config;
  }

  @Override
  public void visit(VersionedEntryStatus status) {
    // Files are never externals below the root, so a non-root file always goes through root
    // resolution.
    recordStatus(resolver.findStatus(status.getFile(), SVNNodeKind.FILE), status, false);
  }

  @Override
  public void visit(ExternalEntryStatus status) {
    // An external below the root is recorded as its own root; any other non-root directory goes
    // through root resolution.
    recordStatus(resolver.findStatus(status.getFile(), SVNNodeKind.DIR), status, StatusScanner.isExternalBelowRoot(status));
  }

  /**
   * With no recorded key the result is empty; with one distinct key, a single context gets every
   * input unfiltered and order 0; otherwise each root gets copies filtered to the paths matched to
   * it.
   */
  public Set createSelections(ChangeItemSet changeSet, Set paths, Set relatedPaths, Set lockedPaths, Repository repository) {
    // Every locked path must also be a related path.
    Diagnostics.check(relatedPaths.containsAll(lockedPaths));
    Map changePaths = new HashMap();
    // changePaths maps each changed or related location whose file has a recorded key to that key.
    collectMatches(changeSet, relatedPaths, entriesByFile, changePaths);

    // Keys come from all recorded files, not only matched ones; a root with no matched path still
    // counts for the single-root case, but with several roots its filtered sets are empty and it
    // is skipped.
    final List roots = new ArrayList(new HashSet(entriesByFile.values()));
    if (roots.isEmpty()) {
      return Collections.emptySet();
    }
    else if (roots.size() == 1) {
      final ChangeKey root = (ChangeKey)roots.get(0);
      return Collections.singleton(new CommitContext(paths, relatedPaths, createTarget(root, repository), root, changeSet, null, lockedPaths, 0));
    }
    else {
      // Position after sorting is the context's order number: if the comparator puts root A's path
      // before B's, A gets 0 and B gets 1.
      Collections.sort(roots, new RootComparator(this));

      final Map ordering = new HashMap();
      for (int i = 0; i < roots.size(); i++) {
        ordering.put(roots.get(i), new Integer(i));
      }

      final Set result = new HashSet();
      for (final ChangeKey root : (List<ChangeKey>)roots) {
        // Copies leave the caller's sets intact and give each context its own.
        final ChangeItemSet changeSetCopy = new ChangeItemSet(changeSet);
        final Set pathsCopy = new HashSet(paths);
        final Set relatedPathsCopy = new HashSet(relatedPaths);
        final Set lockedPathsCopy = new HashSet(lockedPaths);

        final Set rootPaths = filterByRoot(changePaths, root);

        for (ChangeItem changeItem : (Iterable<ChangeItem>)changeSetCopy) {
          if (!rootPaths.contains(changeItem.getEntry().getLocation())) {
            changeSetCopy.remove(changeItem);
          }
        }
        // A move stays only if its target and the source and target of every candidate belong to
        // this root; one candidate outside drops the whole move.
        for (Iterator it = pathsCopy.iterator(); it.hasNext();) {
          final MoveAlternatives alternatives = (MoveAlternatives)it.next();
          if (!rootPaths.contains(alternatives.getTarget())) {
            it.remove();
          }
          else {
            final List candidates = alternatives.getCandidates();
            for (int i = 0; i < candidates.size(); i++) {
              final MoveCandidate candidate = (MoveCandidate)candidates.get(i);
              if (!rootPaths.contains(candidate.getSource()) || !rootPaths.contains(candidate.getTarget())) {
                it.remove();
                break;
              }
            }
          }
        }

        for (Iterator it = relatedPathsCopy.iterator(); it.hasNext();) {
          if (!rootPaths.contains(it.next())) {
            it.remove();
          }
        }

        for (Iterator it = lockedPathsCopy.iterator(); it.hasNext();) {
          if (!rootPaths.contains(it.next())) {
            it.remove();
          }
        }

        if (changeSetCopy.isEmpty() && pathsCopy.isEmpty() && relatedPathsCopy.isEmpty() && lockedPathsCopy.isEmpty()) {
          continue;
        }

        final WorkingCopyLocation target = createTarget(root, repository);
        result.add(new CommitContext(pathsCopy, relatedPathsCopy, target, root, changeSetCopy, null, lockedPathsCopy, ((Integer)ordering.get(root)).intValue()));
      }
      return result;
    }
  }

  /**
   * Ignored entries are not recorded. Entries that are neither the root nor an external below it
   * get their root's key; otherwise the entry's own key is stored, unless repository info or its
   * UUID is missing.
   */
  private void recordStatus(ChangePath changePath, StatusBase status, boolean externalBelowRoot) {
    if (status.getPresence() == EntryPresence.IGNORED) {
      return;
    }

    final RepositoryInfo repositoryInfo = status.getRepository();
    final RepositoryUrl url = status.getUrl();

    if (!status.getRelativePath().isRoot() && !externalBelowRoot) {
      if (!resolveRoot(changePath, status)) {
        return;
      }
      // Uses the entry's own path; resolveRoot walked up only its local copy of changePath.
      rootFor(changePath.getLocation());
      return;
    }

    Diagnostics.checkNotNull(changePath.getStatusRoot());
    if (repositoryInfo == null) {
      return;
    }

    final String uuid = repositoryInfo.getUuid();
    if (uuid == null) {
      return;
    }

    final ChangeKey changeKey = new ChangeKey(changePath.getLocation(), Diagnostics.checkNotNull(url), repositoryInfo.getUrl(), uuid);
    entriesByFile.put(changePath.getFile(), changeKey);
  }

  /**
   * Walks up one parent per segment of the relative path, so a/b takes two steps; returns false if
   * a parent is missing, and true at once if the root's key is already recorded with this
   * location. Otherwise the key is built from the root's SvnInfo; SneakyThrows lets checked
   * exceptions from those lookups escape unchecked.
   */
  @SneakyThrows
  private boolean resolveRoot(ChangePath changePath, StatusBase status) {
    RepoPath path = status.getRelativePath();
    while (!path.isRoot()) {
      changePath = changePath.getParent(false);
      if (changePath == null) {
        return false;
      }
      path = Diagnostics.checkNotNull(path.getParent());
    }

    final File file = changePath.getFile();
    final ChangeKey changeKeyOld = (ChangeKey)entriesByFile.get(file);
    if (changeKeyOld != null && changeKeyOld.getPath().equals(changePath.getLocation())) {
      return true;
    }

    // StatusScanner must resolve the walked-to directory to itself; otherwise an AssertionFailure
    // naming both files is thrown.
    final File root = StatusScanner.resolveRoot(file, config, true);
    if (!root.equals(file)) {
      throw new AssertionFailure(root + "\n" + file);
    }

    final SvnInfo info = WorkingCopy.requireInfo(file, config);
    final RepositoryUrl rootUrl = RepositoryUrl.parseDecoded(info.getRepositoryRootUrl().toDecodedString());
    final String uuid = Diagnostics.checkNotNull(info.getRepositoryUuid());

    final ChangePath dirPath = resolver.findStatus(file, SVNNodeKind.DIR);
    final RepositoryLocation location = dirPath.getLocation();

    final ChangeKey changeKey = new ChangeKey(location, Diagnostics.checkNotNull(RepositoryUrl.parseDecoded(info.getUrl().toDecodedString())), rootUrl, uuid);
    entriesByFile.put(file, changeKey);
    // Recorded files under this root whose key is missing or covers this root's path get the new
    // key, so an inner root takes over entries first assigned to an enclosing one.
    for (File p : new HashSet<File>(entriesByFile.keySet())) {
      if (PathUtils.relativize(file, p) != null && !p.equals(file)) {
        final ChangeKey old = (ChangeKey)entriesByFile.get(p);
        if (old == null || old.getPath().covers(changeKey.getPath(), true)) {
          entriesByFile.put(p, changeKey);
        }
      }
    }
    return true;
  }

  /**
   * Looks up the file's key, otherwise recurses to the parent location and caches a found key on
   * every location passed, so later lookups below the same directory stop early.
   */
  private ChangeKey rootFor(RepositoryLocation location) {
    final ChangeKey change = (ChangeKey)entriesByFile.get(location.toFile());
    if (change != null) {
      return change;
    }

    final ChangeKey parentChange = rootFor(location.getParent(true));
    if (parentChange != null) {
      entriesByFile.put(location.toFile(), parentChange);
    }
    return parentChange;
  }

  /**
   * The anchor path, if set, replaces the root's path when both have the same LocationRoot; the
   * working copy is found from the resulting location.
   */
  private WorkingCopyLocation createTarget(ChangeKey key, Repository repository) {
    RepositoryLocation location = key.getPath();

    if (anchorPath != null && LocationRoot.rootOf(anchorPath).equals(LocationRoot.rootOf(location))) {
      location = anchorPath;
    }

    return WorkingCopyLocation.findWorkingCopy(repository, location);
  }

  /**
   * The map passed as changePath is the file-to-key map, and changeKeys receives the results;
   * locations whose file has no key are left out.
   */
  private static void collectMatches(ChangeItemSet changeSet, Set relatedPaths, Map changePath, Map changeKeys) {
    for (RepositoryLocation location : (Set<RepositoryLocation>)collectPaths(changeSet)) {
      final ChangeKey value = (ChangeKey)changePath.get(location.toFile());
      if (value == null) {
        continue;
      }
      changeKeys.put(location, value);
    }
    for (RepositoryLocation location : (Set<RepositoryLocation>)relatedPaths) {
      final ChangeKey value = (ChangeKey)changePath.get(location.toFile());
      if (value == null) {
        continue;
      }
      changeKeys.put(location, value);
    }
  }

  /**
   * Collects every location whose key equals the given root.
   */
  private static Set filterByRoot(Map changePath, ChangeKey root) {
    final Set rootPaths = new HashSet();
    for (RepositoryLocation location : (Set<RepositoryLocation>)changePath.keySet()) {
      if (CompareUtils.equal(changePath.get(location), root)) {
        rootPaths.add(location);
      }
    }
    return rootPaths;
  }

  private static Set collectPaths(ChangeItemSet changeSet) {
    final Set paths = new HashSet();
    for (ChangeItem changeItem : (Iterable<ChangeItem>)changeSet) {
      paths.add(changeItem.getEntry().getLocation());
    }
    return paths;
  }
}
