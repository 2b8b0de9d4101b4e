/*
 * Holds the status of one working-copy node, built from one NODES row of wc.db and possibly merged
 * afterwards with other rows of the same path. The row's identity, repository data, kind, size,
 * times, lock and changed values are fixed at construction. The work path and revision, status,
 * parent, properties with their modified flag, conflict info, changelist and switched flag can be
 * changed later through setters. WcDbStatusReader.mergeEntry uses those setters to keep one object
 * per path in its result map. Every interface getter returns its field unchanged.
 */
package com.miratra.svn.status;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.internal.wc17.db.ISVNWCDb;
import org.tmatesoft.svn.core.wc2.SvnChecksum;

import talvatra.Depth;
import talvatra.RepoPath;

class NodeStatus implements NodeInfo {
   /**
    * Working copy id of the row; mergeEntry treats two rows with equal wc id and op depth as the
    * same row.
    */
   private final long wcId;

   /**
    * The path readEntry was given for the row; mergeEntry also uses it as this node's key in the
    * entries map.
    */
   private final @NotNull RepoPath localPath;
   private final RepositoryInfo repository;
   /**
    * Repository path of an op_depth 0 row; null for rows from a working layer.
    */
   private final RepoPath basePath;
   /**
    * -1 unless the row has op_depth 0.
    */
   private final long baseRevision;
   private final int movedHere;
   private final String movedTo;
   private final @NotNull ISVNWCDb.SVNWCDbKind kind;
   private final Depth depth;
   private final SvnChecksum checksum;
   private final String symlinkTarget;
   /**
    * -1 when the translated_size column was NULL, so a real size of 0 stays distinguishable.
    */
   private final long translatedSize;
   private final long lastModTime;
   private final ExternalInfo fileExternal;
   /**
    * Author, revision and date hold null or -1 when the matching StatusFlags option was off during
    * reading.
    */
   private final String changedAuthor;
   private final long changedRevision;
   private final long changedDate;
   /**
    * Set only for op_depth 0 rows whose repository id and path have an entry in the reader's lock
    * map.
    */
   private final SVNLock lock;
   private final boolean workingCopyLocked;

   /**
    * Not final because mergeEntry copies the working row's path and revision onto the base row
    * through setWorkPathAndRevision.
    */
   private RepoPath workPath;
   private long workRevision;
   /**
    * Starts as the row's mapped presence; mergeEntry may rewrite it to BaseDeleted, Replaced,
    * Incomplete or NotPresent.
    */
   private StatusKind status;
   /**
    * Set by mergeEntry to the NotPresent base row when a working row takes its place in the map;
    * otherwise it stays null.
    */
   private NodeStatus parent;
   /**
    * Never null; readEntry passes NodeProperties.EMPTY when properties were not read or the column
    * was empty.
    */
   private @NotNull NodeProperties properties;
   /**
    * The row's op_depth: 0 is the base layer and higher values are working layers. mergeEntry
    * compares it to decide which row is the base.
    */
   private long opDepth;
   private ConflictInfo conflictInfo;
   private String changelist;
   private boolean propsModified;
   private boolean switched;

   /**
    * Base and work path and revision arrive already split
    * by op-depth, and -1 marks the side that does not apply.
    */
   public NodeStatus(final long wcId, final @NotNull RepoPath localPath, final long opDepth, final RepositoryInfo repository, final RepoPath basePath, final long baseRevision, final RepoPath workPath, final long workRevision, final StatusKind status, final int movedHere, final String movedTo, final @NotNull ISVNWCDb.SVNWCDbKind kind, final Depth depth, final SvnChecksum checksum, final String symlinkTarget, final long translatedSize, final long lastModTime, final ExternalInfo fileExternal, final @NotNull NodeProperties properties, final String changedAuthor, final long changedRevision, final long changedDate, final SVNLock lock, final boolean workingCopyLocked) {
      this.wcId = wcId;
      this.localPath = localPath;
      this.opDepth = opDepth;
      this.repository = repository;
      this.basePath = basePath;
      this.baseRevision = baseRevision;
      this.workPath = workPath;
      this.workRevision = workRevision;
      this.status = status;
      this.movedHere = movedHere;
      this.movedTo = movedTo;
      this.kind = kind;
      this.depth = depth;
      this.checksum = checksum;
      this.symlinkTarget = symlinkTarget;
      this.translatedSize = translatedSize;
      this.lastModTime = lastModTime;
      this.fileExternal = fileExternal;
      this.properties = properties;
      this.changedAuthor = changedAuthor;
      this.changedRevision = changedRevision;
      this.changedDate = changedDate;
      this.lock = lock;
      this.workingCopyLocked = workingCopyLocked;
   }

   @Override
   public @NotNull RepositoryInfo getNodeRevision() {
      return repository;
   }

   @Override
   public RepoPath getPath() {
      return basePath;
   }

   @Override
   public @NotNull RepoPath getLocalPath() {
      return localPath;
   }

   @Override
   public RepositoryInfo getRepository() {
      return repository;
   }

   @Override
   public RepoPath getBasePath() {
      return basePath;
   }

   @Override
   public long getBaseRevision() {
      return baseRevision;
   }

   @Override
   public RepoPath getWorkPath() {
      return workPath;
   }

   @Override
   public long getWorkRevision() {
      return workRevision;
   }

   @Override
   public @NotNull ISVNWCDb.SVNWCDbKind getKind() {
      return kind;
   }

   @Override
   public Depth getDepth() {
      return depth;
   }

   @Override
   public SvnChecksum getChecksum() {
      return checksum;
   }

   @Override
   public long getTranslatedSize() {
      return translatedSize;
   }

   @Override
   public long getLastModTime() {
      return lastModTime;
   }

   @Override
   public ExternalInfo getFileExternal() {
      return fileExternal;
   }

   @Override
   public @NotNull NodeProperties getProperties() {
      return properties;
   }

   @Override
   public StatusKind getStatus() {
      return status;
   }

   @Override
   public ConflictInfo getConflictInfo() {
      return conflictInfo;
   }

   @Override
   public String getChangelist() {
      return changelist;
   }

   @Override
   public String getChangedAuthor() {
      return changedAuthor;
   }

   @Override
   public long getChangedRevision() {
      return changedRevision;
   }

   @Override
   public long getChangedDate() {
      return changedDate;
   }

   @Override
   public SVNLock getLock() {
      return lock;
   }

   @Override
   public boolean isPropsModified() {
      return propsModified;
   }

   @Override
   public boolean isSwitched() {
      return switched;
   }

   @Override
   public boolean isWorkingCopyLocked() {
      return workingCopyLocked;
   }

   public long getWcId() {
      return wcId;
   }

   public long getOpDepth() {
      return opDepth;
   }

   /**
    * Both values are set together so path and revision always describe the same working row.
    */
   public void setWorkPathAndRevision(final RepoPath workPath, final long workRevision) {
      this.workPath = workPath;
      this.workRevision = workRevision;
   }

   public int getMovedHere() {
      return movedHere;
   }

   public void setConflictInfo(final ConflictInfo conflictInfo) {
      this.conflictInfo = conflictInfo;
   }

   public void setChangelist(final String changelist) {
      this.changelist = changelist;
   }

   public void setSwitched(final boolean switched) {
      this.switched = switched;
   }

   /**
    * Properties and their modified flag are always replaced as a pair.
    */
   public void setProperties(final @NotNull NodeProperties properties, final boolean propsModified) {
      this.properties = properties;
      this.propsModified = propsModified;
   }

   public void setStatus(final @NotNull StatusKind status) {
      this.status = status;
   }

   @Override
   public NodeStatus getParent() {
      return parent;
   }

   public void setParent(final NodeStatus parent) {
      this.parent = parent;
   }
}
