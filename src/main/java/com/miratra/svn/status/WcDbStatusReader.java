/*
 * Reads the node rows for a set of target paths from the NODES table of a wc.db and turns them
 * into a StatusResult. The static read method opens a read-only transaction and picks one of two
 * strategies. If any target has INFINITY depth, the whole table is scanned. Otherwise each target
 * is looked up by index, together with its direct children unless its depth is UNKNOWN. Both
 * strategies sort the targets into excluded, modified and removed sets, build a NodeStatus per row
 * in readEntry and fold rows of the same path together in mergeEntry; targets missing from the
 * lookups are re-spelled through their stored parents and looked up once more. The repository,
 * lock, working-copy lock and file-external maps come from the caller and are only read here.
 */
package com.miratra.svn.status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.SqlJetTransactionMode;
import org.tmatesoft.sqljet.core.table.ISqlJetCursor;
import org.tmatesoft.sqljet.core.table.ISqlJetTable;
import org.tmatesoft.sqljet.core.table.SqlJetDb;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetStatement;
import org.tmatesoft.svn.core.internal.wc17.SVNWCUtils;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.internal.wc17.db.SvnWcDbStatementUtil;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc2.SvnChecksum;

import talvatra.AssertionFailure;
import talvatra.PathWithDepth;
import talvatra.PathDepthSet;
import talvatra.Depth;
import talvatra.SvnDepthConverter;
import talvatra.Diagnostics;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.OfflineException;
import talvatra.PathNormalizer;
import talvatra.PathOrder;
import talvatra.PathSet;
import talvatra.RepoPath;

/**
 * Reads the status of working copy nodes from the NODES table of wc.db.
 */
class WcDbStatusReader {
   private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.core.status.db");

   /**
    * Passed to NodeProperties.fromProperties whenever a row's properties are parsed.
    */
   private final ISVNOptions options;
   /**
    * Decides which optional columns readEntry reads: properties of files, changed revision,
    * changed date and changed author.
    */
   private final StatusFlags wcSettings;

   // Map<Integer, RepositoryInfo>
   private final Map repositories;
   // Map<PathKey, ISVNWCDb.SVNWCDbLock>
   private final Map locks;
   /**
    * Every lookup key starts with this id, and readEntry checks each row against it.
    */
   private final long wcId;

   // Map<RepoPath, Integer>
   private final Map wcLocks;

   // Map<RepoPath, ExternalInfo>
   private final Map fileExternals;

   /**
    * Gives the comparison form used by the path sets and by resolveParents; readEntry still
    * receives paths as stored in the table.
    */
   private final PathNormalizer pathNormalizer;
   private final ISqlJetTable nodesTable;

   /**
    * The returned result holds one merged NodeStatus per path, keyed by the path each row was read
    * under.
    */
   public static StatusResult read(final ISVNOptions options, final StatusFlags wcSettings, final SVNSqlJetDb db, final Map repositories, final Map locks, final long wcId, final Map wcLocks, final Map fileExternals, final PathDepthSet changes, final PathNormalizer pathNormalizer) throws SVNException {
      // Check whether any target is excluded.
      boolean haveExclude = false;
      {
         // Any single INFINITY entry is enough to switch to the full-table scan.
         for (Iterator i = changes.getEntries().iterator(); i.hasNext();) {
            PathWithDepth entry = (PathWithDepth) i.next();
            if (entry.getDepth() == Depth.INFINITY) {
               haveExclude = true;
            }
         }
      }

      try {
         final SqlJetDb sqlDb = db.getDb();
         // All lookups below go through this one table handle; the reader object lives only for
         // this call.
         final ISqlJetTable nodesTable = sqlDb.getTable("nodes");

         final WcDbStatusReader statusReader = new WcDbStatusReader(options, wcSettings, repositories, locks, wcId, wcLocks, fileExternals, pathNormalizer, nodesTable);

         // The read-only transaction spans both strategies, so every lookup runs inside it; the
         // finally block commits on success and on failure alike.
         sqlDb.beginTransaction(SqlJetTransactionMode.READ_ONLY);
         try {
            // An INFINITY target means the whole table is scanned, since a lookup by exact path
            // cannot cover its whole subtree. Otherwise the reader looks up each target and, if
            // needed, its parents.
            if (haveExclude) {
               return statusReader.readNodes(changes);
            } else {
               return statusReader.readWithParents(changes);
            }
         } finally {
            sqlDb.commit();
         }
      } catch (SqlJetException e) {
         // Database-level failures reach callers as OfflineException, while SVNException from the
         // reader passes through unchanged.
         throw new OfflineException(e);
      }
   }

   private WcDbStatusReader(final ISVNOptions options, final StatusFlags wcSettings, final Map repositories, final Map locks, final long wcId, final Map wcLocks, final Map fileExternals, final PathNormalizer pathNormalizer, final ISqlJetTable nodesTable) {
      this.options = options;
      this.wcSettings = wcSettings;
      this.repositories = repositories;
      this.locks = locks;
      this.wcId = wcId;
      this.wcLocks = wcLocks;
      this.fileExternals = fileExternals;
      this.pathNormalizer = pathNormalizer;
      this.nodesTable = nodesTable;
   }

   /**
    * Walks every row once and keeps a row when its normalized path is a removed or modified
    * target, a direct child of a modified target, or lies under an INFINITY target. Its cost grows
    * with the size of the table, not with the number of targets.
    */
   private StatusResult readNodes(final @NotNull PathDepthSet changes) throws SqlJetException, SVNException {
      final PathSet excludedPaths = new PathSet(pathNormalizer);
      final PathSet modifiedPaths = new PathSet(pathNormalizer);
      final PathSet removedPaths = new PathSet(pathNormalizer);

      classifyTargets(changes, excludedPaths, modifiedPaths, removedPaths);

      // Collect all nodes.
      final Map entries = new HashMap();

      final ISqlJetCursor cursor = nodesTable.open();
      try {
         while (!cursor.eof()) {
            // A row without local_relpath cannot be keyed, so the scan stops with an
            // OfflineException instead of skipping it.
            String filePath = cursor.getString(SVNWCDbSchema.NODES__Fields.local_relpath.toString());
            if (filePath == null) {
               throw new OfflineException("NULL path found in .svn/wc.db. This indicates a working copy corruption.");
            }

            final RepoPath repoPath = RepoPath.fromString(filePath);
            // Matching uses the normalized form, while readEntry below gets the path as stored, so
            // the map keys keep the table's spelling.
            final RepoPath normalizedPath = pathNormalizer.normalize(repoPath);

            boolean matched = removedPaths.contains(normalizedPath) || modifiedPaths.contains(normalizedPath);

            if (LOG.isDebugEnabled()) {
               LOG.debug("Reading node for " + repoPath + " (" + normalizedPath + ")");
            }

            if (!matched) {
               // Direct children of a modified target are included, matching the child lookup in
               // collectTargets: with target a modified, a/b matches but a/b/c does not unless
               // another rule applies.
               final RepoPath parentOrNull = normalizedPath.getParentOrNull();
               matched |= parentOrNull != null && modifiedPaths.contains(parentOrNull);
            }
            if (!matched) {
               // Last rule: the row is kept when any INFINITY target covers it, and each excluded
               // path is normalized again before the covers test.
               for (Iterator j = excludedPaths.iterator(); j.hasNext();) {
                  final RepoPath ePath = (RepoPath) j.next();
                  final RepoPath noramlizedEPath = pathNormalizer.normalize(ePath);
                  if (noramlizedEPath.covers(normalizedPath)) {
                     matched = true;
                     break;
                  }
               }
            }

            if (matched) {
               final NodeStatus status = readEntry(repoPath, cursor);
               if (status == null) {
                  LOG.debug(" ... excluded.");
               } else {
                  // Rows of one path at different op_depth values arrive one by one and are folded
                  // into a single node here.
                  mergeEntry(status, entries);
               }
            } else {
               LOG.debug(" ... not matched.");
            }

            // The cursor advances in every branch, unmatched rows included, so the loop reaches
            // the end of the table.
            cursor.next();
         }
      } finally {
         cursor.close();
      }

      return new StatusResult(entries, excludedPaths, modifiedPaths, removedPaths);
   }

   /**
    * Every target lands in exactly one set. UNKNOWN depth counts as removed; every other depth
    * except INFINITY counts as modified.
    */
   private void classifyTargets(final @NotNull PathDepthSet changes, final @NotNull PathSet excludedPaths, final @NotNull PathSet modifiedPaths, final @NotNull PathSet removedPaths) {
      for (Iterator i = changes.getEntries().iterator(); i.hasNext();) {
         final PathWithDepth entry = (PathWithDepth) i.next();
         final Depth depth = entry.getDepth();
         if (depth == Depth.INFINITY) {
            excludedPaths.add(entry.getPath());
         } else if (depth != Depth.UNKNOWN) {
            modifiedPaths.add(entry.getPath());
         } else {
            removedPaths.add(entry.getPath());
         }
      }
   }


   /**
    * Only for target sets without INFINITY; this is checked. Targets missing from the table are
    * resolved through their versioned parents and collected again. That second pass must leave
    * nothing unresolved.
    */
   private StatusResult readWithParents(final @NotNull PathDepthSet changes) throws SqlJetException, SVNException {
      final Map entries = new HashMap();
      final PathSet excludedPaths = new PathSet(pathNormalizer);
      final PathSet modifiedPaths = new PathSet(pathNormalizer);
      final PathSet removedPaths = new PathSet(pathNormalizer);
      classifyTargets(changes, excludedPaths, modifiedPaths, removedPaths);
      // Routing in read sends INFINITY targets to readNodes, so a non-empty excluded set here
      // fails the diagnostic check.
      Diagnostics.check(excludedPaths.isEmpty());

      // First resolve the targets, and then resolve the parents.
      {
         // Targets found directly are merged now, and only the missing ones go on to parent
         // resolution.
         final PathDepthSet unresolved = collectTargets(changes, entries);
         if (!unresolved.isEmpty()) {
            // Query parents.
            final PathDepthSet parents = resolveParents(unresolved);
            // resolveParents drops targets it found no stored spelling for, so those do not appear
            // in stillUnresolved; only re-spelled targets that are still absent trip the check.
            final PathDepthSet stillUnresolved = collectTargets(parents, entries);
            Diagnostics.check(stillUnresolved.isEmpty());
         }
      }

      return new StatusResult(entries, excludedPaths, modifiedPaths, removedPaths);
   }

   /**
    * Maps each target to the spelling stored in the table by going through its versioned parent.
    * For each queued path, the parent's stored spelling comes from storedPaths or from an exact
    * lookup, and the parent's children are then scanned for a row whose normalized path equals the
    * path's. storedPaths maps normalized paths to stored spellings, and a null value marks a
    * failed attempt. The result keeps each target's depth.
    */
   private PathDepthSet resolveParents(final PathDepthSet changes) throws SqlJetException, SVNException {
      final List paths = new ArrayList();
      for (Iterator i = changes.getEntries().iterator(); i.hasNext();) {
         final PathWithDepth entry = (PathWithDepth) i.next();
         paths.add(entry.getPath());
      }
      Collections.sort(paths, PathOrder.COMPARATOR);
      // A LinkedList, since paths waiting on an unresolved parent are pushed back to the front
      // with add(0, ...).
      final List q = new LinkedList(paths);
      final Map storedPaths = new HashMap();

      // Example: for target x/y/z where the exact lookup of x/y fails, x/y is queued in front and
      // resolved among the children of x under its normalized key, after which x/y/z finds its
      // real parent in storedPaths.
      while (!q.isEmpty()) {
         final RepoPath path = (RepoPath) q.remove(0);
         // The root is queued only after the exact lookup of a top-level path's parent, the root
         // row itself, found nothing.
         if (path.isRoot()) {
            throw new OfflineException("No root-entry found in the database. This indicates a corruption of the working copy metadata (.svn).");
         }
         final RepoPath normalizedPath = pathNormalizer.normalize(path);
         final RepoPath parent = path.getParent();
         final RepoPath normalizedParent = pathNormalizer.normalize(parent);

         RepoPath realParent = (RepoPath) storedPaths.get(normalizedParent);
         if (realParent == null) {
            if (storedPaths.containsKey(normalizedParent)) {
               // Path resolution of the parent failed previously, and was added to the list again:
               // Give up.
               continue;
            }
            // Find out the real parent first by an exact lookup.
            final ISqlJetCursor cursor = nodesTable.lookup(null, new Object[]{new Long(wcId), parent.getRelativePath()});
            try {
               if (cursor.eof()) {
                  // Parent still is not versioned: Query parent's parent, then this path again.
                  q.add(0, path);
                  // The parent is pushed after the path, so it ends up first and is resolved
                  // before the path is tried again; if that also fails, the null marker sends the
                  // path to the give-up branch.
                  q.add(0, parent);
                  // The stored key is the normalized parent, the same key the lookup above uses.
                  storedPaths.put(normalizedParent, null);
                  continue;
               } else {
                  // The exact lookup found the parent under the caller's spelling, so that
                  // spelling is recorded as the stored one.
                  realParent = parent;
                  storedPaths.put(pathNormalizer.normalize(realParent), realParent);
               }
            } finally {
               cursor.close();
            }
         }

         // Find the stored spelling of the path among the parent's children.
         final ISqlJetCursor children = nodesTable.lookup("I_NODES_PARENT", new Object[]{new Long(wcId), realParent.getRelativePath()});
         try {
            // The path is marked unresolved before the scan, and the marker is overwritten only
            // when a child row's normalized path matches.
            storedPaths.put(normalizedPath, null);
            while (!children.eof()) {
               final RepoPath childPath = RepoPath.fromString(children.getString(SVNWCDbSchema.NODES__Fields.local_relpath.toString()));
               final RepoPath normalizedChildPath = pathNormalizer.normalize(childPath);
               if (normalizedChildPath.equals(normalizedPath)) {
                  storedPaths.put(normalizedChildPath, childPath);
                  break;
               }
               children.next();
            }
         } finally {
            children.close();
         }
      }

      final PathDepthSet parents = new PathDepthSet();
      // Targets whose normalized path has no stored spelling, null or absent, are left out; the
      // others keep their original depth.
      for (Iterator j = changes.getEntries().iterator(); j.hasNext();) {
         final PathWithDepth entry = (PathWithDepth) j.next();
         final RepoPath path = (RepoPath) storedPaths.get(pathNormalizer.normalize(entry.getPath()));
         if (path != null) {
            parents.addPath(path, entry.getDepth());
         }
      }
      return parents;
   }

   /*
   * Collect all nodes from the targets. Return the list of targets where the
   * node is missing.
   */
   private PathDepthSet collectTargets(final PathDepthSet changes, final Map entries) throws SqlJetException, SVNException {
      final PathDepthSet missingChanges = new PathDepthSet();

      for (Iterator i = changes.getEntries().iterator(); i.hasNext();) {
         final PathWithDepth entry = (PathWithDepth) i.next();
         final RepoPath path = entry.getPath();
         // The lookup is keyed on wc id and relative path and can return several rows, one per
         // op_depth layer, each merged into entries.
         final ISqlJetCursor cursor = nodesTable.lookup(null, new Object[] { new Long(wcId), path.getRelativePath() });
         try {
            if (cursor.eof()) {
               // A target with no row gets no child lookup either; continue moves straight to the
               // next target.
               missingChanges.addEntry(entry);
               continue;
            } else {
               while (!cursor.eof()) {
                  final NodeStatus status = readEntry(path, cursor);
                  if (status != null) {
                     mergeEntry(status, entries);
                  }
                  cursor.next();
               }
            }
         } finally {
            cursor.close();
         }

         final Depth depth = entry.getDepth();
         Diagnostics.check(depth != Depth.INFINITY);
         // Targets of any known depth other than UNKNOWN, the modified set, also pull in their
         // direct children through the I_NODES_PARENT index, while UNKNOWN targets read only their
         // own rows.
         if (depth != Depth.UNKNOWN) {
            final ISqlJetCursor children = nodesTable.lookup("I_NODES_PARENT", new Object[] { new Long(wcId), path.getRelativePath() });
            try {
               while (!children.eof()) {
                  final String localRelPath = children.getString(SVNWCDbSchema.NODES__Fields.local_relpath.toString());
                  // Children are read under the path stored in their row, not under a normalized
                  // form.
                  final NodeStatus status = readEntry(RepoPath.fromString(localRelPath), children);
                  if (status != null) {
                     mergeEntry(status, entries);
                  }
                  children.next();
               }
            } finally {
               children.close();
            }
         }
      }

      return missingChanges;
   }

   /**
    * Builds one NodeStatus from the row under the cursor without moving it; callers advance the
    * cursor themselves. Optional columns are read only when wcSettings asks for them, and the
    * repository, lock, file-external and working-copy lock data come from the maps held by the
    * reader.
    */
   private NodeStatus readEntry(final @NotNull RepoPath path, final ISqlJetCursor qjType) throws SqlJetException, SVNException {
      // Every lookup is keyed by wcId, so a row of another working copy is not expected here.
      Diagnostics.check(wcId == qjType.getInteger(SVNWCDbSchema.NODES__Fields.wc_id.toString()));

      final String depthString = qjType.getString(SVNWCDbSchema.NODES__Fields.depth.toString());
      final long opDepth = qjType.getInteger(SVNWCDbSchema.NODES__Fields.op_depth.toString());

      final String reposPathString = qjType.getString(SVNWCDbSchema.NODES__Fields.repos_path.toString());

      final RepositoryInfo repositoryInfo;
      final PathKey pathKey;
      // A row without repos_path has no repository id to resolve, so repository info and lock key
      // both stay null.
      if (reposPathString != null) {
         final long reposId = qjType.getInteger(SVNWCDbSchema.NODES__Fields.repos_id.toString());

         // Repository ids are narrowed to int to match the Integer keys of the repositories map;
         // an unknown id stops the read.
         repositoryInfo = (RepositoryInfo) repositories.get(new Integer((int) reposId));
         if (repositoryInfo == null) {
            throw new OfflineException("No repository definition found for ID=" + reposId);
         }

         // The lock key pairs repository id with repository path and is used below only for
         // op_depth 0 rows.
         pathKey = new PathKey((int) reposId, reposPathString);
      } else {
         repositoryInfo = null;
         pathKey = null;
      }

      final RepoPath reposPath;
      if (reposPathString != null) {
         reposPath = RepoPath.fromString(reposPathString);
      } else {
         reposPath = null;
      }

      final ISVNWCDb.SVNWCDbStatus qjPresence = SvnWcDbStatementUtil.parsePresence(qjType.getString(SVNWCDbSchema.NODES__Fields.presence.toString()));
      // When the presence column cannot be parsed, no status kind can be derived for the row, so
      // the read stops.
      if (qjPresence == null) {
         String absolutePath = "wc.db";
         throw new OfflineException("wc.db contains invalid meta-information.", path + " has no valid 'presence'-value in " + absolutePath + ". This indicates a severe working copy corruption. " + "Please make a backup of .svn/" + absolutePath + ", contact support@vendor.example and include details on which " + "SVN operations you have performed and which SVN clients you are using on this working copy.\n\nAfter that, do a fresh Check Out of the working copy.");
      }
      final StatusKind statusKind = toStatusKind(qjPresence);

      final long revision = qjType.getInteger(SVNWCDbSchema.NODES__Fields.revision.toString());

      final int movedHere = (int) qjType.getInteger(SVNWCDbSchema.NODES__Fields.moved_here.toString());
      final String movedTo = qjType.getString(SVNWCDbSchema.NODES__Fields.moved_to.toString());

      final ISVNWCDb.SVNWCDbKind kind = SvnWcDbStatementUtil.parseKind(qjType.getString(SVNWCDbSchema.NODES__Fields.kind.toString()));

      final NodeProperties nodeProperties;
      // File properties are skipped unless requested, while every other kind always has its
      // properties parsed; a missing blob gives NodeProperties.EMPTY.
      if (wcSettings.isPropertiesRequested() || kind != ISVNWCDb.SVNWCDbKind.File) {
         final SVNProperties svnProperties = SVNSqlJetStatement.parseProperties(qjType.getBlobAsArray(SVNWCDbSchema.NODES__Fields.properties.toString()));
         if (svnProperties != null) {
            nodeProperties = NodeProperties.fromProperties(svnProperties, options);
         } else {
            nodeProperties = NodeProperties.EMPTY;
         }
      } else {
         nodeProperties = NodeProperties.EMPTY;
      }

      // A NULL depth column leaves depth null.
      final SVNDepth svnkitDepth = depthString != null ? SvnWcDbStatementUtil.parseDepth(depthString) : null;
      final Depth depth = svnkitDepth != null ? toNodeDepth(svnkitDepth) : null;

      final SvnChecksum checksum;
      final String checksumString = qjType.getString(SVNWCDbSchema.NODES__Fields.checksum.toString());
      if (checksumString != null) {
         checksum = SvnChecksum.fromString(checksumString);
      } else {
         checksum = null;
      }

      final String symlinkTarget = qjType.getString(SVNWCDbSchema.NODES__Fields.symlink_target.toString());

      final long changedRevision;
      // Unrequested changed values use -1 or null as their not-read marker.
      if (wcSettings.isChangedRevisionRequested()) {
         changedRevision = qjType.getInteger(SVNWCDbSchema.NODES__Fields.changed_revision.toString());
      } else {
         changedRevision = -1;
      }
      final long changedDate;
      if (wcSettings.isChangedDateRequested()) {
         // The stored value is converted through SVNWCUtils.readDate and kept as milliseconds from
         // Date.getTime.
         changedDate = SVNWCUtils.readDate(qjType.getInteger(SVNWCDbSchema.NODES__Fields.changed_date.toString())).getTime();
      } else {
         changedDate = -1;
      }
      final String changedAuthor;
      if (wcSettings.isChangedAuthorRequested()) {
         changedAuthor = qjType.getString(SVNWCDbSchema.NODES__Fields.changed_author.toString());
      } else {
         changedAuthor = null;
      }

      long translatedSize = qjType.getInteger(SVNWCDbSchema.NODES__Fields.translated_size.toString());
      // Both tests are needed: a NULL column becomes -1, while a stored 0 stays 0.
      if (translatedSize == 0 && qjType.isNull(SVNWCDbSchema.NODES__Fields.translated_size.toString())) {
         translatedSize = -1;
      }
      final long lastModTime = qjType.getInteger(SVNWCDbSchema.NODES__Fields.last_mod_time.toString());

      // File externals are looked up by the path as given, not by its normalized form.
      final ExternalInfo fileExternal = (ExternalInfo) fileExternals.get(path);

      // Lock: opDepth=0 only.
      final SVNLock lock;
      {
         final ISVNWCDb.SVNWCDbLock dbLock;
         // Only the base layer carries repository locks; a working row never gets one, even for
         // the same repository path.
         if (opDepth == 0) {
            dbLock = (ISVNWCDb.SVNWCDbLock) locks.get(pathKey);
         } else {
            dbLock = null;
         }
         if (dbLock != null) {
            // The lock is built with a null expiration date.
            lock = new SVNLock(reposPathString, dbLock.token, dbLock.owner, dbLock.comment, dbLock.date, null);
         } else {
            lock = null;
         }
      }

      final boolean workingCopyLocked;
      {
         // Checked for every row, so all layers of one path share the same flag.
         workingCopyLocked = isWorkingCopyLocked(path);
      }

      // Base values for op-depth 0, working values for higher op-depths.
      final RepoPath basePath;
      final long baseRevision;
      final RepoPath workPath;
      final long workRevision;
      // A negative op_depth fills neither side, leaving both paths null and both revisions -1.
      if (opDepth == 0) {
         basePath = reposPath;
         baseRevision = revision;
         workPath = null;
         workRevision = -1;
      } else if (opDepth > 0) {
         basePath = null;
         baseRevision = -1;
         workPath = reposPath;
         workRevision = revision;
      } else {
         basePath = null;
         baseRevision = -1;
         workPath = null;
         workRevision = -1;
      }

      final NodeStatus status;
      status = new NodeStatus(wcId, path, opDepth,
         repositoryInfo,
         basePath, baseRevision, workPath, workRevision,
         statusKind, movedHere, movedTo, kind, depth,
         checksum, symlinkTarget, translatedSize, lastModTime, fileExternal,
         nodeProperties, changedAuthor, changedRevision, changedDate, lock, workingCopyLocked);
      return status;
   }

   /**
    * True when the path lies within any working-copy lock up to its locked levels. With 1 level
    * under locked directory a, a/b (one segment) matches and a/b/c (two segments) does not. -1
    * means no limit. With no locks nothing matches.
    */
   private boolean isWorkingCopyLocked(final RepoPath path) {
      if (wcLocks.isEmpty()) {
         return false;
      }
      for (Iterator i = wcLocks.keySet().iterator(); i.hasNext();) {
         final RepoPath lockedDir = (RepoPath) i.next();
         final RepoPath relativePath = path.relativeTo(lockedDir);
         if (relativePath == null) {
            continue;
         }

         // -1 means unlimited depth.
         final int lockedLevels = ((Integer) Diagnostics.checkNotNull(wcLocks.get(lockedDir))).intValue();
         if (lockedLevels == -1 ||
            lockedLevels >= relativePath.getSegments().size()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Keeps at most one NodeStatus per local path in paths. Two rows of a path are paired by
    * op_depth: the lower one is the base and the higher one the working row. Example: a base row
    * Normal at op_depth 0 and a working row Normal at op_depth 1 leave the base node in the map
    * with status Replaced and with the working row's path and revision.
    */
   private void mergeEntry(final @NotNull NodeStatus node, final @NotNull Map paths) {
      final RepoPath path = node.getLocalPath();
      NodeStatus prevNode = (NodeStatus) paths.get(path);
      if (prevNode == null) {
         // Add the node directly.
         paths.put(path, node);
         return;
      }
      // Equal op_depth means the same row was read twice, for instance once as a target and once
      // as a child of another target; the first copy is kept.
      if (prevNode.getWcId() == node.getWcId()
         && prevNode.getOpDepth() == node.getOpDepth()) {
         // Duplicate.
         return;
      }

      // The node with the lower op-depth is the base, the other one the work node.
      final NodeStatus baseNode;
      final NodeStatus workNode;
      final StatusKind baseType;
      final StatusKind workType;
      if (prevNode.getOpDepth() < node.getOpDepth()) {
         baseNode = prevNode;
         workNode = node;
         baseType = prevNode.getStatus();
         workType = node.getStatus();
      } else {
         baseNode = node;
         workNode = prevNode;
         baseType = node.getStatus();
         workType = prevNode.getStatus();
      }

      // Merge both base and work.
      if (baseType == StatusKind.NotPresent) {
         // Base node is not present: Use the work node.
         paths.put(path, workNode);
         // The base row stays reachable as the parent of the working node that replaces it in the
         // map.
         workNode.setParent(baseNode);
      } else if (baseType == StatusKind.Normal
         || baseType == StatusKind.Replaced
         || baseType == StatusKind.BaseDeleted
         || baseType == StatusKind.Incomplete) {
         // Fold the work node into the base node.
         if (workType == StatusKind.BaseDeleted) {
            // The base node takes the working row's kind, except that a Normal working row turns
            // it into Replaced.
            baseNode.setStatus(StatusKind.BaseDeleted);
         } else if (workType == StatusKind.Normal) {
            baseNode.setStatus(StatusKind.Replaced);
         } else if (workType == StatusKind.Replaced) {
            baseNode.setStatus(StatusKind.Replaced);
         } else if (workType == StatusKind.Incomplete) {
            baseNode.setStatus(StatusKind.Incomplete);
         } else if (workType == StatusKind.NotPresent) {
            baseNode.setStatus(StatusKind.NotPresent);
         } else {
            // Any other working kind, such as Added or Copied, ends the merge with
            // AssertionFailure.
            throw new AssertionFailure("baseType=" + baseType + ";workType=" + workType);
         }
         // The working path and revision move onto the base node, which keeps its own base path
         // and revision, so one object holds both layers.
         baseNode.setWorkPathAndRevision(workNode.getWorkPath(), workNode.getWorkRevision());
         paths.put(path, baseNode);
      } else {
         // Base kinds outside the four listed, for example Added, are not merged and raise
         // AssertionFailure.
         throw new AssertionFailure(path + " " + baseType + " " + workType);
      }
   }

   /**
    * UNKNOWN is handled here, before SvnDepthConverter sees the value.
    */
   private static Depth toNodeDepth(final SVNDepth depth) {
      if (depth == SVNDepth.UNKNOWN) {
         return Depth.UNKNOWN;
      }
      return SvnDepthConverter.convert(depth);
   }

   /**
    * The three obstructed presences collapse into one Obstructed kind; every other listed presence
    * maps one to one, and any unlisted value raises AssertionFailure.
    */
   private static StatusKind toStatusKind(final ISVNWCDb.SVNWCDbStatus qjPresence) {
      switch (Diagnostics.checkNotNull(qjPresence)) {
         case Added:
            return StatusKind.Added;
         case BaseDeleted:
            return StatusKind.BaseDeleted;
         case Copied:
            return StatusKind.Copied;
         case Deleted:
            return StatusKind.Deleted;
         case Excluded:
            return StatusKind.Excluded;
         case Incomplete:
            return StatusKind.Incomplete;
         case MovedHere:
            return StatusKind.MovedHere;
         case Normal:
            return StatusKind.Normal;
         case NotPresent:
            return StatusKind.NotPresent;
         case Obstructed:
         case ObstructedAdd:
         case ObstructedDelete:
            return StatusKind.Obstructed;
         case ServerExcluded:
            return StatusKind.ServerExcluded;
         default:
            throw new AssertionFailure(String.valueOf(qjPresence));
      }
   }
}
