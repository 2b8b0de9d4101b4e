/*
 * Builds an in-memory status snapshot of a Subversion working copy by reading its SQLite metadata
 * through SVNKit's wc17 database classes. The static read method checks that the directory is the
 * working-copy root, loads repositories, locks, working-copy locks and externals, expands the
 * requested changes into a change set and hands node reading to WcDbStatusReader. It then overlays
 * actual-node properties, conflicts and changelists, derives switched and scheduled states, and
 * indexes children by parent; the resulting instance answers lookups by path. A sidecar properties
 * file beside the database holds the last check version, which readUpgradeRequirement reads and
 * stampCheckVersion writes.
 */
package com.miratra.svn.status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetDb;
import org.tmatesoft.svn.core.internal.db.SVNSqlJetStatement;
import org.tmatesoft.svn.core.internal.util.SVNSkel;
import org.tmatesoft.svn.core.internal.wc.SVNTreeConflictUtil;
import org.tmatesoft.svn.core.internal.wc17.SVNWCUtils;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.internal.wc17.db.SVNWCDb;
import org.tmatesoft.svn.core.internal.wc17.db.SVNWCDbRoot;
import org.tmatesoft.svn.core.internal.wc17.db.SvnWcDbPristines;
import org.tmatesoft.svn.core.internal.wc17.db.statement.SVNWCDbSchema;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNTreeConflictDescription;
import org.tmatesoft.svn.core.wc2.SvnChecksum;

import talvatra.CollectionUtils;
import talvatra.PathWithDepth;
import talvatra.PathDepthSet;
import talvatra.Depth;
import talvatra.Diagnostics;
import talvatra.Logger3;
import talvatra.LoggerFactory3;
import talvatra.OfflineException;
import talvatra.Pair;
import talvatra.PathNormalizer;
import talvatra.PathOrder;
import talvatra.PathSet;
import talvatra.RepoPath;
import talvatra.RepositoryUrl;
import talvatra.WcBackupOperationFactory;

import static java.lang.String.format;

class WcStatusReader {

    /**
     * Receives the debug lines for repositories, locks and externals, and the warnings about
     * missing pristine copies.
     */
    private static final Logger3 log = LoggerFactory3.getLogger("talvatra.core.status.db");

    /**
     * Node status by local path, including entries that exist only because an actual-node row
     * named them.
     */
    @NotNull
    private final Map<RepoPath, NodeStatus> entries;
    /**
     * Direct children of each path that has at least one entry below it.
     */
    @NotNull
    private final Map<RepoPath, List<RepoPath>> childrenByParent;
    @NotNull
    private final PathSet ignoredPaths;
    @NotNull
    private final PathSet externalPaths;
    @NotNull
    private final PathSet excludedPaths;
    /**
     * Local path of every externals row, whether its kind is file or not.
     */
    @NotNull
    private final Set<RepoPath> fileExternalPaths;
    @NotNull
    private final PathNormalizer pathResolver;
    private final boolean missingPristines;
    private final boolean upgradeRequired;

    /**
     * Steps run in a fixed order: the lookup tables come first because WcDbStatusReader needs
     * them, then the actual-node overlay, which may add entries, and only then fillStatuses and
     * the child index, so both see every entry. Throws OfflineException when file is not itself
     * the working-copy root.
     */
    public static WcStatusReader read(File file, List<PathWithDepth> changes, SVNWCDb db, ISVNOptions options, StatusFlags flags, PathNormalizer pathResolver) throws SVNException {
        File wcRoot;
        ISVNWCDb.SVNWCDbKind status;
        SVNWCDbRoot root = db.parseDir(file, SVNSqlJetDb.Mode.ReadOnly, false, false).wcDbDir.getWCRoot();

        // The normalized root must equal file exactly, so passing a subdirectory of a working copy
        // fails here; a missing database or a wcId of -1 fails the same way.
        if (!(wcRoot = WcStatusReader.normalizeRootFile(root)).equals(file) || root.getSDb() == null || root.getWcId() == -1L) {
            throw new OfflineException(file + " is no working copy root.");
        }
        SVNSqlJetDb sDb = root.getSDb();
        // Repository rows keyed by id; readFileExternal uses them to resolve external URLs, and
        // WcDbStatusReader receives the whole map.
        HashMap<Integer, RepositoryInfo> repositories = new HashMap<Integer, RepositoryInfo>();
        RepositoryStatement statement = new RepositoryStatement(sDb);
        try {
            while (statement.next()) {
                RepositoryInfo repositoryInfo = WcStatusReader.readRepositoryRoot(statement);
                int key = repositoryInfo.getId();
                repositories.put(key, repositoryInfo);
                if (!log.isDebugEnabled()) continue;
                log.debug("Repository root " + key + "=" + repositoryInfo);
            }
        } finally {
            // Each statement is reset in finally, so it is reset even when reading a row throws.
            statement.reset();
        }
        // Keyed by repository id and repository-relative path, as readLock builds them; a later
        // row with an equal key replaces the earlier one.
        HashMap<PathKey, ISVNWCDb.SVNWCDbLock> locks = new HashMap<PathKey, ISVNWCDb.SVNWCDbLock>();
        LockStatement lockStatement = new LockStatement(sDb);
        try {
            while (lockStatement.next()) {
                Pair<PathKey, ISVNWCDb.SVNWCDbLock> pair = WcStatusReader.readLock(lockStatement);
                PathKey key = pair.getFirst();
                ISVNWCDb.SVNWCDbLock value = pair.getSecond();
                locks.put(key, value);
                if (!log.isDebugEnabled()) continue;
                log.debug("Lock " + key + "=" + value);
            }
        } finally {
            lockStatement.reset();
        }
        long wcId = root.getWcId();
        HashMap<RepoPath, Integer> wcLocks = new HashMap<RepoPath, Integer>();
        WcLockStatement wcLockStatement = new WcLockStatement(sDb);
        try {
            // Binds the working-copy id as the statement's single integer parameter, so only this
            // working copy's rows are returned.
            wcLockStatement.bindf("i", new Object[]{wcId});
            while (wcLockStatement.next()) {
                Pair<RepoPath, Integer> pair = WcStatusReader.readWcLock(wcLockStatement);
                RepoPath key = pair.getFirst();
                Integer value = pair.getSecond();
                wcLocks.put(key, value);
                if (!log.isDebugEnabled()) continue;
                log.debug("WC lock " + key + "=" + value);
            }
        } finally {
            wcLockStatement.reset();
        }

        // So name suggests it's only for file externals, though it seems that works for "dir" kind of them as well...
        final Set<RepoPath> fileExternalPaths = new HashSet<RepoPath>();

        // Takes only externals whose kind is file, each with its resolved URL and definition
        // revisions.
        final Map<RepoPath, ExternalInfo> fileExternals = new HashMap<RepoPath, ExternalInfo>();
        ExternalsStatement externalsStatement = new ExternalsStatement(sDb);

        try {
            externalsStatement.bindf("i", wcId);
            while (externalsStatement.next()) {
                final String localPathSpec = externalsStatement.getColumnString(SVNWCDbSchema.EXTERNALS__Fields.local_relpath);
                if (localPathSpec == null) {
                    throw new OfflineException("No local path for file external set.");
                }
                fileExternalPaths.add(
                    RepoPath.fromString(
                        localPathSpec
                    )
                );

                final Pair<RepoPath, ExternalInfo> pair = WcStatusReader.readFileExternal(repositories, externalsStatement);
                if ( pair == null ) {
                    // Not a file 'svn:external'.
                    continue;
                }

                final RepoPath key = pair.getFirst();
                final ExternalInfo value = pair.getSecond();
                fileExternals.put( key, value);
                if (!log.isDebugEnabled()) {
                    continue;
                }

                log.debug("File external " + key + "=" + value.getUrl());
            }
        } finally {
            externalsStatement.reset();
        }

        // Each requested path goes in with its own depth, then its ancestors go in at Depth.EMPTY
        // until one is already in the set, so the parent chain is visited without taking in the
        // ancestors' other children. For a change to a/b/c, a/b and a are added as EMPTY, along
        // with any further parent that getParent returns.
        final PathDepthSet changeSet = new PathDepthSet();
        for ( final PathWithDepth entry : changes ) {
            changeSet.addEntry( entry );

            RepoPath curr = entry.getPath().getParent();
            while ( curr != null && !changeSet.contains( curr ) ) {
                changeSet.put( curr, Depth.EMPTY );
                curr = curr.getParent();
            }
        }

        boolean missingPristines = false;
        StatusResult result = WcDbStatusReader.read(options, flags, sDb, repositories, locks, wcId, wcLocks, fileExternals, changeSet, pathResolver);
        // The local names differ from the getters: the result's excluded set becomes ignoredPaths,
        // the modified set becomes externalPaths and the removed set becomes excludedPaths, and
        // isExcluded treats each by its local name.
        PathSet ignoredPaths = result.getExcludedPaths();
        PathSet externalPaths = result.getModifiedPaths();
        PathSet excludedPaths = result.getRemovedPaths();
        Map<RepoPath, NodeStatus> entries = result.getEntries();
        // Iterating in PathOrder makes the warnings come out in path order. Only files and
        // symlinks that carry a checksum are checked, and every missing pristine is logged even
        // though one is enough to set the flag.
        for (RepoPath key : (List<RepoPath>) CollectionUtils.sortedCopy(entries.keySet(), PathOrder.comparator())) {
            NodeStatus statusEntry = entries.get(key);
            status = statusEntry.getKind();
            if (!(status == ISVNWCDb.SVNWCDbKind.File || status == ISVNWCDb.SVNWCDbKind.Symlink)) continue;
            SvnChecksum checksum = statusEntry.getChecksum();
            if (checksum == null || SvnWcDbPristines.getPristineFileName(root, checksum, false).isFile())
                continue;
            log.warn("Pristine copy for " + key + " not found: " + checksum);
            missingPristines = true;
        }
        ActualNodeStatement actualNodeStatement = new ActualNodeStatement(sDb);
        try {
            actualNodeStatement.bindf("i", wcId, "");
            while (actualNodeStatement.next()) {
                // Rows outside the change set come back as null and are skipped.
                NodeRecord record = WcStatusReader.readActualNode(options, actualNodeStatement, wcId, wcRoot, entries, changeSet);
                if (record == null) continue;
                RepoPath key = record.getPath();
                if (log.isDebugEnabled()) {
                    log.debug("Reading actualNode for " + key);
                }
                NodeStatus statusEntry = entries.get(key);
                // A row whose path has no node entry still gets one, with Unknown kind and empty
                // properties, so its conflict or changelist is not lost.
                if (statusEntry == null) {
                    statusEntry = new NodeStatus(wcId, key, 0L, null, null, -1L, null, -1L, null, 0, null, ISVNWCDb.SVNWCDbKind.Unknown, null, null, null, 0L, 0L, null, new NodeProperties(Collections.emptyList()), null, 0L, 0L, null, false);
                    entries.put(key, statusEntry);
                }
                Diagnostics.checkNotNull(statusEntry);
                NodeProperties properties = record.getProperties();
                if (properties != null) {
                    // The second argument marks the properties as modified only when they differ
                    // from the stored ones; a row with null properties leaves the entry's
                    // properties untouched.
                    statusEntry.setProperties(properties, !NodeProperties.areEqual(statusEntry.getProperties(), properties));
                }
                ConflictInfo conflictInfo = record.getConflict();
                // Conflict and changelist are set unconditionally, so a null in the row clears any
                // earlier value.
                statusEntry.setConflictInfo(conflictInfo);
                String changelist = record.getChangelist();
                statusEntry.setChangelist(changelist);
            }
        } finally {
            actualNodeStatement.reset();
        }
        WcStatusReader.fillStatuses(entries, sDb, changes, changeSet);
        HashMap<RepoPath, List<RepoPath>> childrenByParent = new HashMap<RepoPath, List<RepoPath>>();
        // Every non-root entry is appended to its parent's list, whether or not the parent has an
        // entry itself; lists follow HashMap iteration order, not path order.
        for (RepoPath key : entries.keySet()) {
            List<RepoPath> list;
            RepoPath parentKey = key.getParent();
            if (parentKey == null) continue;
            if ((list = childrenByParent.get(parentKey)) == null) {
                list = new ArrayList<RepoPath>();
                childrenByParent.put(parentKey, list);
            }
            list.add(key);
        }
        if (missingPristines) {
            WcBackupOperationFactory.lockBackupFiles(file);
        }
        // readUpgradeRequirement only ever returns REQUIRED or UNNECESSARY, so this is true
        // exactly when it returns REQUIRED.
        boolean upgradeRequired = WcStatusReader.readUpgradeRequirement(sDb) != UpgradeRequirement.UNNECESSARY;
        return new WcStatusReader(entries, childrenByParent, ignoredPaths, externalPaths, excludedPaths, fileExternalPaths, pathResolver, missingPristines, upgradeRequired);
    }

    /**
     * Appends a trailing slash when that alone makes the path absolute, as with a bare drive such
     * as C: on Windows, so the result compares equal to the caller's root File.
     */
    public static File normalizeRootFile(SVNWCDbRoot wcRoot) {
        File file = wcRoot.getAbsPath();
        if (!file.isAbsolute() && new File(file.getPath() + "/").isAbsolute()) {
            file = new File(file.getPath() + "/");
        }
        return file;
    }

    @NotNull
    public static UpgradeRequirement readUpgradeRequirement(SVNSqlJetDb sDb) {
        File file = WcStatusReader.getPropertiesFile(sDb);
        Properties properties = new Properties();
        try {
            FileInputStream is = new FileInputStream(file);
            try {
                properties.load(is);
                return Long.parseLong(String.valueOf(properties.get("last-check-version"))) < 1L ? UpgradeRequirement.REQUIRED : UpgradeRequirement.UNNECESSARY;
            } finally {
                is.close();
            }
        } catch (NumberFormatException e) {
            // A missing key becomes the string "null" through String.valueOf and fails parsing
            // like any non-numeric value; the file is deleted and the copy is reported as needing
            // an upgrade.
            file.delete();
            return UpgradeRequirement.REQUIRED;
        } catch (IOException e) {
            file.delete();
            return UpgradeRequirement.REQUIRED;
        }
    }

    /**
     * Loads the existing file first so that other keys survive the rewrite, then sets version 1,
     * which makes readUpgradeRequirement return UNNECESSARY as long as the write succeeds.
     */
    public static void stampCheckVersion(SVNSqlJetDb sDb) {
        File file = WcStatusReader.getPropertiesFile(sDb);
        Properties properties = new Properties();
        try {
            FileInputStream is = new FileInputStream(file);
            try {
                properties.load(is);
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            // A missing file is expected before the first stamp; the store below creates it.
            log.info(e.getMessage());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        properties.put("last-check-version", String.valueOf(1L));
        properties.put("last-check-time", String.valueOf(System.currentTimeMillis()));
        try {
            FileOutputStream os = new FileOutputStream(file);
            try {
                properties.store(os, "TalvaTra meta properties");
            } finally {
                os.close();
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Applies the same root check as read, then maps the path of every actual-node row that the
     * root change set accepts to its changelist, storing null for rows without one.
     */
    public static Map<RepoPath, String> readChangelists(File file, SVNWCDb db, ISVNOptions options) throws SVNException {
        SVNWCDbRoot root = db.parseDir(file, SVNSqlJetDb.Mode.ReadOnly, false, false).wcDbDir.getWCRoot();
        File wcRoot = WcStatusReader.normalizeRootFile(root);
        if (!wcRoot.equals(file) || root.getSDb() == null || root.getWcId() == -1L) {
            throw new OfflineException(file + " is no working copy root.");
        }
        SVNSqlJetDb sDb = root.getSDb();
        long wcId = root.getWcId();
        HashMap<RepoPath, String> changelists = new HashMap<RepoPath, String>();
        ActualNodeStatement actualNodeStatement = new ActualNodeStatement(sDb);
        try {
            actualNodeStatement.bindf("i", wcId, "");
            while (actualNodeStatement.next()) {
                // An empty status map means accepts is always told the path is not a directory;
                // the change set holds only the root at infinite depth.
                NodeRecord record = WcStatusReader.readActualNode(options, actualNodeStatement, wcId, wcRoot, new HashMap(), PathDepthSet.of(RepoPath.ROOT, Depth.INFINITY));
                if (record == null) continue;
                changelists.put(record.getPath(), record.getChangelist());
            }
        } finally {
            actualNodeStatement.reset();
        }
        return changelists;
    }

    public WcStatusReader(Map<RepoPath, NodeStatus> entries, Map<RepoPath, List<RepoPath>> childrenByParent, PathSet ignoredPaths, PathSet externalPaths, PathSet excludedPaths, Set<RepoPath> fileExternalPaths, PathNormalizer pathResolver, boolean missingPristines, boolean upgradeRequired) {
        this.entries = entries;
        this.childrenByParent = childrenByParent;
        this.ignoredPaths = ignoredPaths;
        this.externalPaths = externalPaths;
        this.excludedPaths = excludedPaths;
        this.fileExternalPaths = fileExternalPaths;
        this.pathResolver = pathResolver;
        this.missingPristines = missingPristines;
        this.upgradeRequired = upgradeRequired;
    }

    @Nullable
    public NodeStatus getNode(RepoPath path) {
        Diagnostics.check(this.isExcluded(path));

        return entries.get(path);
    }

    @Nullable
    public List<RepoPath> getChildren(RepoPath path) {
        return childrenByParent.get(path);
    }

    public boolean hasMissingPristines() {
        return missingPristines;
    }

    public boolean isUpgradeRequired() {
        return upgradeRequired;
    }

    /**
     * Normalizes the path first. It matches an exact removed path, an external path or its direct
     * parent, or any ignored path that isAncestorOrSame reports as its ancestor or itself.
     */
    private boolean isExcluded(final RepoPath path) {
        final RepoPath canonicalPath = pathResolver.normalize(path);

        boolean result = false;
        if (!excludedPaths.isEmpty()) {
            result = excludedPaths.contains(canonicalPath);
        }

        if (!result) {
            final RepoPath parent = canonicalPath.getParent();
            // With an external at ext, both ext and ext/f match, but ext/d/f does not, because
            // only one parent level is checked.
            result = externalPaths.contains(canonicalPath) || Objects.nonNull(parent) && externalPaths.contains(parent);
        }

        if (!result) {
            // Linear scan over all ignored paths, since an ancestor match cannot be found by a set
            // lookup.
            for (Iterator<RepoPath> iterator = ignoredPaths.iterator(); iterator.hasNext(); ) {
                if (iterator.next().isAncestorOrSame(canonicalPath)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Skips entries that are file externals and non-root entries whose parent has no entry.
     */
    private static void fillStatuses(Map<RepoPath, NodeStatus> entries, SVNSqlJetDb sDb, List<PathWithDepth> changes, PathDepthSet changeSet) {
        for (RepoPath relPath : entries.keySet()) {
            NodeStatus entry = entries.get(relPath);
            if (entry.getFileExternal() != null) continue;
            NodeStatus parent = null;
            // The root is processed with a null parent, which updateSwitched treats as having
            // nothing to compare against.
            if (!relPath.isRoot()) {
                parent = entries.get(relPath.getParent());
                if (parent == null) continue;
            }
            WcStatusReader.updateSwitched(relPath, entry, parent);
            WcStatusReader.determineStatusKind(entry);
        }
    }

    private static RepositoryInfo readRepositoryRoot(SVNSqlJetStatement statement) throws SVNException {
        // The id is narrowed to int to match the Integer keys of the repositories map that
        // readFileExternal looks up.
        return RepositoryInfo.create((int) statement.getColumnLong(SVNWCDbSchema.REPOSITORY__Fields.id), statement.getColumnString(SVNWCDbSchema.REPOSITORY__Fields.root), statement.getColumnString(SVNWCDbSchema.REPOSITORY__Fields.uuid));
    }

    private static Pair<PathKey, ISVNWCDb.SVNWCDbLock> readLock(SVNSqlJetStatement stmt) throws SVNException {
        ISVNWCDb.SVNWCDbLock lock = new ISVNWCDb.SVNWCDbLock();
        int reposId = (int) stmt.getColumnLong(SVNWCDbSchema.LOCK__Fields.repos_id);
        String reposRelPath = stmt.getColumnString(SVNWCDbSchema.LOCK__Fields.repos_relpath);
        lock.token = stmt.getColumnString(SVNWCDbSchema.LOCK__Fields.lock_token);
        lock.owner = stmt.getColumnString(SVNWCDbSchema.LOCK__Fields.lock_owner);
        lock.comment = stmt.getColumnString(SVNWCDbSchema.LOCK__Fields.lock_comment);
        lock.date = SVNWCUtils.readDate(stmt.getColumnLong(SVNWCDbSchema.LOCK__Fields.lock_date));
        // The key uses the repository id and repository-relative path, not the local path; the
        // lock date goes through SVNWCUtils.readDate.
        return new Pair(new PathKey(reposId, reposRelPath), lock);
    }

    private static Pair<RepoPath, Integer> readWcLock(SVNSqlJetStatement statement) throws SVNException {
        RepoPath path = RepoPath.fromString(statement.getColumnString(SVNWCDbSchema.WC_LOCK__Fields.local_dir_relpath));
        // Locked levels are taken as stored, narrowed to int.
        Integer lockLevels = (int) statement.getColumnLong(SVNWCDbSchema.WC_LOCK__Fields.locked_levels);
        return new Pair<RepoPath, Integer>(path, lockLevels);
    }

    // Returns null when external does not relate to file.
    private static Pair<RepoPath, ExternalInfo> readFileExternal(final Map<Integer, RepositoryInfo> repositories, final SVNSqlJetStatement stmt) throws SVNException {
        final String kind = stmt.getColumnString(SVNWCDbSchema.EXTERNALS__Fields.kind);
        if (!kind.equals("file")) {
            return null;
        }

        final String localPathSpec = stmt.getColumnString(SVNWCDbSchema.EXTERNALS__Fields.local_relpath);
        if (localPathSpec == null) {
            throw new OfflineException("No local path for file external set.");
        }
        final RepoPath localPath = RepoPath.fromString(localPathSpec);

        // Narrowed to int so the lookup matches the keys built by readRepositoryRoot; an id with
        // no repository row throws.
        final int reposId = (int) stmt.getColumnLong(SVNWCDbSchema.EXTERNALS__Fields.repos_id);
        final RepositoryInfo repositoryInfo = repositories.get(reposId);
        if (repositoryInfo == null) {
            throw new OfflineException(format("File external '%s': repository-root not found.", localPath));
        }

        final String reposRelPathSpec = stmt.getColumnString(SVNWCDbSchema.EXTERNALS__Fields.def_repos_relpath);
        if (reposRelPathSpec == null) {
            throw new OfflineException(format("File external '%s': reposRelPath not found.", localPath));
        }

        final RepoPath reposRelPath = RepoPath.fromString(reposRelPathSpec);
        // The URL is the repository root resolved with the definition path, not with the local
        // path.
        final RepositoryUrl url = repositoryInfo.resolve(reposRelPath);
        final Long defRevision = readRevision(SVNWCDbSchema.EXTERNALS__Fields.def_revision, stmt);
        final Long defOperationalRevision = readRevision(SVNWCDbSchema.EXTERNALS__Fields.def_operational_revision, stmt);
        return new Pair<RepoPath, ExternalInfo>(
            localPath,
            new ExternalInfo(
                url,
                defRevision,
                defOperationalRevision
            )
        );
    }

    @Nullable
    private static Long readRevision(final SVNWCDbSchema.EXTERNALS__Fields columnId, final SVNSqlJetStatement stmt) throws SVNException {
        final String spec = stmt.getColumnString(columnId);
        if (Objects.isNull(spec)) {
            return null;
        }

        try {
            return Long.parseLong(spec);
        } catch (final NumberFormatException e) {
            throw new OfflineException(e);
        }
    }

    @Nullable
    private static NodeRecord readActualNode(ISVNOptions options, SVNSqlJetStatement statement, long wcId, File rootFile, Map<RepoPath, NodeStatus> statusEntries, PathDepthSet changeSet) throws SVNException {
        long rowWcId = statement.getColumnLong(SVNWCDbSchema.NODES__Fields.wc_id);
        // Every row must belong to the working copy whose id was bound to the statement.
        Diagnostics.check(wcId == rowWcId);
        RepoPath relPath = RepoPath.fromString(statement.getColumnString(SVNWCDbSchema.NODES__Fields.local_relpath));
        // parentStatus holds relPath's own entry, not its parent's; its kind tells accepts whether
        // the path is a directory, and a path with no entry counts as a non-directory.
        NodeStatus parentStatus = statusEntries.get(relPath);

        if (!changeSet.accepts(relPath, parentStatus != null && parentStatus.getKind() == ISVNWCDb.SVNWCDbKind.Dir)) {
            return null;
        }

        NodeProperties properties = null;
        SVNProperties props = statement.getColumnProperties(SVNWCDbSchema.NODES__Fields.properties);
        if (props != null) {
            properties = NodeProperties.fromProperties(props, options);
        }

        // Conflict file columns hold paths relative to the working-copy root; a null column yields
        // a null File.
        File conflictOld = WcStatusReader.resolveConflictFile(rootFile, statement.getColumnString(SVNWCDbSchema.ACTUAL_NODE__Fields.conflict_old));
        File conflictNew = WcStatusReader.resolveConflictFile(rootFile, statement.getColumnString(SVNWCDbSchema.ACTUAL_NODE__Fields.conflict_new));
        File conflictWorking = WcStatusReader.resolveConflictFile(rootFile, statement.getColumnString(SVNWCDbSchema.ACTUAL_NODE__Fields.conflict_working));
        File propReject = WcStatusReader.resolveConflictFile(rootFile, statement.getColumnString(SVNWCDbSchema.ACTUAL_NODE__Fields.prop_reject));
        String changelist = statement.getColumnString(SVNWCDbSchema.ACTUAL_NODE__Fields.changelist);
        String textMod = statement.getColumnString(SVNWCDbSchema.ACTUAL_NODE__Fields.text_mod);
        byte[] treeConflict = statement.getColumnBlob(SVNWCDbSchema.ACTUAL_NODE__Fields.tree_conflict_data);

        SVNTreeConflictDescription treeConflictDescription = null;
        if (treeConflict != null) {
            // Tree conflict data is a skel blob, parsed and turned into a description with paths
            // under rootFile.
            SVNSkel skel = SVNSkel.parse(treeConflict);
            treeConflictDescription = SVNTreeConflictUtil.readSingleTreeConflict(skel, rootFile);
        }
        // For example, a row with only prop_reject set gives conflicted true, while a row with
        // only tree conflict data gives a ConflictInfo with conflicted false; with neither,
        // conflict stays null.
        boolean conflicted = conflictOld != null || conflictNew != null || conflictWorking != null || propReject != null;
        ConflictInfo conflict = !conflicted && treeConflictDescription == null ? null : new ConflictInfo(conflicted, conflictOld, conflictNew, conflictWorking, treeConflictDescription, propReject);

        return new NodeRecord(relPath, properties, changelist, textMod, conflict);
    }

    private static File resolveConflictFile(File root, String localPath) {
        if (localPath == null) {
            return null;
        }
        return new File(root, localPath);
    }

    /**
     * Example: entry a/b with base path trunk/x/b under a parent whose base path is trunk/x is not
     * switched; a base path of branches/y/b, or trunk/x/c, marks it switched.
     */
    private static void updateSwitched(RepoPath relPath, NodeStatus entry, NodeStatus parent) {
        RepoPath basePath = entry.getBasePath();
        if (parent == null || basePath == null) {
            return;
        }
        // Runs only for entries with op-depth 0 and no file external.
        if (entry.getOpDepth() != 0L || entry.getFileExternal() != null) {
            return;
        }
        RepoPath parentPath = parent.getBasePath();
        // The entry is marked switched when its base name differs from its local name, or its
        // base folder differs from the parent's base path.
        entry.setSwitched(!basePath.getName().equals(relPath.getName()) || !basePath.getContainingFolder().equals(parentPath));
    }

    private static void determineStatusKind(NodeStatus entry) {
        RepoPath relPath = entry.getLocalPath();
        RepoPath workPath = entry.getWorkPath();
        long opDepth = entry.getOpDepth();
        // Op-depth 0 keeps the current status. Otherwise the op-depth is compared with the depth
        // of the path without its leading character.
        if (opDepth == 0L) {
            return;
        }
        // For a path string of /a/b, dropping the first character leaves a/b, depth 2: an op-depth
        // of 2 means the node was added at this path, while an op-depth of 1 means it came with an
        // ancestor's operation and becomes HistoryScheduled.
        boolean exists = SVNWCUtils.relpathDepth(relPath.getPathString().substring(1)) == opDepth;
        // Only entries still at Normal are reclassified; any other status set earlier is kept.
        if (entry.getStatus() == StatusKind.Normal) {
            if (!exists) {
                entry.setStatus(StatusKind.HistoryScheduled);
            } else if (entry.getMovedHere() != 0) {
                entry.setStatus(StatusKind.MovedHere);
            } else if (workPath != null) {
                entry.setStatus(StatusKind.Copied);
            } else {
                entry.setStatus(StatusKind.Added);
            }
        }
    }

    /**
     * The file is named talvatra.properties and lies in the same directory as the database file,
     * shared by readUpgradeRequirement and stampCheckVersion.
     */
    private static File getPropertiesFile(SVNSqlJetDb sDb) {
        return new File(sDb.getDb().getFile().getParentFile(), "talvatra.properties");
    }
}
