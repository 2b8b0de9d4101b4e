/*
 * Builds the branches behind a revision graph from a tree of BranchHistory nodes, and maps each
 * node to its branch. build collects all nodes, sorts them, and walks them in that order. A node
 * without a parent, or with a copy source, opens a new BranchItem; any other node joins its
 * parent's branch. During the walk each branch keeps the first revision found whose log deletes a
 * path covering the node's path. The head is the branch whose URL equals headUrl. createBranch
 * names each item, and when LayoutPaths is given it also marks tags.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BranchGraph {
   /**
    * Every BranchItem created by build; nodes that share a branch add the same object, so each
    * branch appears once.
    */
   private final Set branches;
   /**
    * Maps a BranchHistory node to the BranchItem it belongs to; several nodes can map to one
    * branch.
    */
   private final Map branchesByNode;
   @NotNull
   private final BranchItem head;

   /**
    * layout may be null; branches are then labelled from plain paths, with no branch name and no
    * tag flag.
    */
   public static BranchGraph build(@NotNull BranchHistory node, @NotNull RepositoryUrl baseUrl, LayoutPaths layout, @NotNull RepositoryUrl headUrl, @NotNull RepositoryUrlFormatter labels) {
      if (node == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (baseUrl == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (headUrl == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else if (labels == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else {
         List nodes = BranchHistory.collectNodes(node);
         // The walk needs each parent mapped before its children. A node that continues its
         // parent's branch reads byNode for the parent, and that lookup yields null if the parent
         // has not been processed.
         Collections.sort(nodes, RevisionNodeComparator.INSTANCE);
         Map byNode = new HashMap();
         Set branches = new HashSet();
         BranchItem head = null;
         Iterator iterator = nodes.iterator();

         // The outer loop runs only once: the inner loop uses up the iterator, and the method
         // returns right after it.
         while (true) {
            while (iterator.hasNext()) {
               BranchHistory n = (BranchHistory)iterator.next();
               RepoPath relativePath = n.getRevision().getPath();
               BranchHistory parentNode = n.getParent();
               BranchItem branch;
               // Three cases: a root starts a branch with no source path, a copied node starts a
               // branch created with its copy-source path, and any other node continues its
               // parent's branch.
               if (parentNode == null) {
                  branch = createBranch(relativePath, null, baseUrl, layout, headUrl, labels);
               } else if (n.getCopySource() != null) {
                  branch = createBranch(relativePath, n.getCopySource().getPath(), baseUrl, layout, headUrl, labels);
               } else {
                  branch = (BranchItem)Diagnostics.checkNotNull(byNode.get(parentNode));
               }

               Long revision = findRevision(n.getLog(), relativePath, baseUrl);
               // Only the first revision found in the sorted walk is kept; later ones for the same
               // branch are ignored.
               if (branch.getRevision() == null && revision != null) {
                  branch.setRevision(revision);
               }

               // If several nodes match headUrl, the last branch wins; if none matches, head stays
               // null and the checks at the end reject it.
               if (branch.getPath().equals(headUrl)) {
                  head = branch;
               }

               branches.add(branch);
               byNode.put(n, branch);
            }

            Diagnostics.checkNotNull(head);
            return new BranchGraph(branches, byNode, head);
         }
      }
   }

   /**
    * Scans the entry's changed paths. It returns the entry's revision as soon as a DELETED record
    * whose path, made relative to baseUrl, covers branchPath is found, and null if there is none.
    */
   public static Long findRevision(RevisionProperties properties, RepoPath branchPath, RepositoryUrl baseUrl) {
      Iterator iterator = properties.getChangedPaths().iterator();

      while (iterator.hasNext()) {
         MergeRecord record = (MergeRecord)iterator.next();
         RepoPath relativePath = Diagnostics.checkNotNull(record.getUrl().getRelativePath(baseUrl));
         if (record.getAction() == ChangeInfo.DELETED && relativePath.covers(branchPath)) {
            return properties.getRevision();
         }
      }

      return null;
   }

   private BranchGraph(Set branches, Map branchesByNode, @NotNull BranchItem head) {
      if (head == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.branches = branches;
         this.branchesByNode = branchesByNode;
         this.head = head;
      }
   }

   @NotNull
   public BranchItem getBranch(BranchHistory node) {
      BranchItem branch = (BranchItem)this.branchesByNode.get(node);
      if (branch == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return branch;
      }
   }

   @NotNull
   public Set getBranches() {
      Set unmodifiable = Collections.unmodifiableSet(this.branches);
      if (unmodifiable == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return unmodifiable;
      }
   }

   @NotNull
   public BranchItem getHead() {
      BranchItem head = this.head;
      if (head == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return head;
      }
   }

   /**
    * Without a layout, or when the layout cannot classify the branch or head URL, the item gets
    * the label from labels, no branch name and no tag flag. The second label comes from
    * formatBranchName(path, path, sourcePath), so it is set only when a source path exists and
    * differs from path; a root node gets null.
    */
   private static BranchItem createBranch(@NotNull RepoPath path, RepoPath sourcePath, @NotNull RepositoryUrl baseUrl, LayoutPaths layout, @NotNull RepositoryUrl headUrl, @NotNull RepositoryUrlFormatter labels) {
      if (path == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (baseUrl == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else if (headUrl == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else if (labels == null) {
         throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
      } else {
         RepositoryUrl branchPath = baseUrl.withPath(path);
         RepositoryUrl sourceUrl = sourcePath != null ? baseUrl.withPath(sourcePath) : null;
         LayoutLocation branchLocation;
         LayoutLocation headLocation;
         LayoutLocation sourceLocation;
         if (layout != null) {
            branchLocation = layout.classify(branchPath);
            headLocation = layout.classify(headUrl);
            sourceLocation = sourceUrl != null ? layout.classify(sourceUrl) : null;
         } else {
            branchLocation = null;
            headLocation = null;
            sourceLocation = null;
         }
         boolean headBranch = CompareUtils.equal(branchPath, headUrl);
         String displayName = labels.getLabel(branchPath);
         if (branchLocation == null || headLocation == null) {
            String label = formatBranchName(path, path, sourcePath);
            return new BranchItem(branchPath, branchLocation, displayName, label, null, false, headBranch);
         } else {
            String branchName;
            // A location without a name is treated as trunk.
            if (branchLocation.getName() != null) {
               branchName = branchLocation.getName();
            } else {
               branchName = "trunk";
            }

            RepoPath branchRelPath = branchLocation.getRelPath();
            RepoPath headRelPath = headLocation.getRelPath();
            RepoPath sourceRelPath = sourceLocation != null ? sourceLocation.getRelPath() : null;
            // Here the second label is the branch's relative path. It is kept only if that path
            // differs from the head's relative path, or from a source relative path that is
            // present; otherwise it is null.
            String sourceLabel = formatBranchName(branchRelPath, headRelPath, sourceRelPath);
            StringBuilder subBranchName = new StringBuilder();
            subBranchName.append(branchName);
            if (sourceRelPath != null && !CompareUtils.equal(headRelPath, sourceRelPath)) {
               subBranchName.append("/");
               subBranchName.append(PathUtils.toDisplayPath(headRelPath));
            }

            // A TAG location sets the flag that BranchItem returns from both isTag and isMerged;
            // headBranch becomes the item's local flag.
            return new BranchItem(branchPath, branchLocation, subBranchName.toString(), sourceLabel, branchName, branchLocation.getKind() == LayoutKind.TAG, headBranch);
         }
      }
   }

   @Nullable
   private static String formatBranchName(RepoPath branchRelPath, RepoPath headRelPath, @Nullable RepoPath sourceRelPath) {
      return !branchRelPath.equals(headRelPath) || sourceRelPath != null && !branchRelPath.equals(sourceRelPath) ? PathUtils.toDisplayPath(branchRelPath) : null;
   }
}
