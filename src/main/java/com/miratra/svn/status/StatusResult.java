/*
 * Bundles the outcome of one status read: the merged nodes keyed by path, and the three sets into
 * which the targets were sorted by depth.
 */
package com.miratra.svn.status;

import java.util.Map;

import talvatra.PathSet;

class StatusResult {
   // Map<RepoPath, NodeStatus>.
   private final Map entries;
   /**
    * Targets of INFINITY depth; a full-table read includes every node these paths cover.
    */
   private final PathSet excludedPaths;
   /**
    * Targets of any other known depth; removedPaths holds the UNKNOWN-depth ones.
    */
   private final PathSet modifiedPaths;
   private final PathSet removedPaths;

   public StatusResult(final Map entries, final PathSet excludedPaths, final PathSet modifiedPaths, final PathSet removedPaths) {
      this.entries = entries;
      this.excludedPaths = excludedPaths;
      this.modifiedPaths = modifiedPaths;
      this.removedPaths = removedPaths;
   }

   /**
    * Gets {@link Map<RepoPath, NodeStatus>}.
    */
   public Map getEntries() {
      return entries;
   }

   public PathSet getExcludedPaths() {
      return excludedPaths;
   }

   public PathSet getModifiedPaths() {
      return modifiedPaths;
   }

   public PathSet getRemovedPaths() {
      return removedPaths;
   }
}
