/*
 * Turns a branch history into an ordered list of graph steps for the merge view. buildMergeList
 * collects and sorts the history nodes, keeps only selected branches and their ancestors, and,
 * when layout paths are known, folds leaf tag or branch copies into their parent as extra rows.
 * Each remaining node becomes a HistoryNode wired to its parent step and, optionally, to the
 * previous step on the same path, and merge links from the model are attached as pending merges.
 * GraphLayouter then lays the steps out and must commit them in the order they were built.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MergeGraphBuilder {
  private final LayoutPaths layoutPaths;
  private final BranchGraph branchGraph;
  private final Set selectedBranches;
  private final boolean joinSameLocations;
  private final RepositoryUrl target;
  private final boolean mergeInfoMissing;

  public MergeGraphBuilder(@NotNull RepositoryUrl target, LayoutPaths layoutPaths, boolean joinSameLocations, boolean mergeInfoMissing, @NotNull BranchGraph branchGraph, Set selectedBranches) {
      this.target = target;
      this.layoutPaths = layoutPaths;
      this.joinSameLocations = joinSameLocations;
      this.mergeInfoMissing = mergeInfoMissing;
      this.branchGraph = branchGraph;
      this.selectedBranches = selectedBranches;
   }

   @NotNull
   public HistoryIndex buildMergeInfo(@NotNull BranchHistory history, RevisionGraphModel model) {
      return new HistoryIndex(history, this.buildMergeList(history, model));
   }

   @NotNull
   private List buildMergeList(@NotNull BranchHistory history, RevisionGraphModel model) {
      List nodes = BranchHistory.collectNodes(history);
      RevisionIndexComparator.sortByIndex(nodes);
      Map rowsByNode = this.collapseChains(this.filterNodes(nodes));
      ColorPalette palette = ColorPalette.create();
      ColorAssignment colors = new ColorAssignment(Integer.MAX_VALUE, palette);
      GraphLayouter layouter = new GraphLayouter(new HistoryTreeAdapter(), colors, new MergeRankRule(this));
      List steps = this.buildMergeSteps(rowsByNode, layouter);
      this.applyRanges(steps, model);
      OrderedNodeList ordered = new OrderedNodeList();
      Iterator iterator = steps.iterator();

      while(iterator.hasNext()) {
         HistoryNode step = (HistoryNode)iterator.next();
         ordered.add(step);
      }

      layouter.layoutRows(ordered, true);
      // Checks that layoutRows committed exactly the built steps in their original order, so the
      // returned list matches the laid-out rows.
      Diagnostics.check(ordered.getCommitted().equals(steps));
      return steps;
   }

   /**
    * Keeps a node if its branch is selected or if an already kept node named it as parent, then
    * marks its own parent as required. A parent is kept only when a kept child was visited before
    * it, so the input must list children ahead of parents; kept nodes stay in input order.
    */
   @NotNull
   private List filterNodes(@NotNull List nodes) {
      ArrayList result = new ArrayList();
      HashSet requiredParents = new HashSet();
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         BranchHistory node = (BranchHistory)iterator.next();
         BranchItem branch = this.branchGraph.getBranch(node);
         if(this.selectedBranches.contains(branch) || requiredParents.contains(node)) {
            result.add(node);
            if(node.getParent() != null) {
               requiredParents.add(node.getParent());
            }
         }
      }

      return result;
   }

   /**
    * Maps every kept node to a list of extra rows, empty at first; without layout paths nothing is
    * folded. With them, an unmerged node with a parent, no undeleted children and a candidate row
    * that is complete (or any row when merge info is missing) is removed: the row and the node's
    * own rows move to its parent's list, and its children leave the map too.
    */
   @NotNull
   private Map collapseChains(@NotNull List nodes) {
      // Built from each node's full child set, which may include nodes the filter dropped.
      MultiMap children = MultiMap.create();
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         BranchHistory node = (BranchHistory)iterator.next();
         Iterator childIterator = node.getChildren().iterator();

         while(childIterator.hasNext()) {
            BranchHistory child = (BranchHistory)childIterator.next();
            children.addValue(node, child);
         }
      }

      HashMap rowsByNode = new HashMap();
      iterator = nodes.iterator();

      while(iterator.hasNext()) {
         BranchHistory node = (BranchHistory)iterator.next();
         rowsByNode.put(node, new ArrayList(0));
      }

      if(this.layoutPaths != null) {
         Collections.reverse(nodes);
         iterator = nodes.iterator();

         while(iterator.hasNext()) {
            BranchHistory node = (BranchHistory)iterator.next();
            if(!rowsByNode.containsKey(node)) {
               // A node missing from the map was removed as a child of a folded node, which only
               // happens when every child of that folded node is deleted.
               Diagnostics.check(node.isDeleted());
            } else {
               BranchHistory parent = node.getParent();
               if(parent != null) {
                  Set nodeChildren = children.getValues(node);
                  if(!containsUndeleted(nodeChildren)) {
                     RevisionRowImpl row = this.findMergeCandidate(this.layoutPaths, node);
                     if(row != null && !node.isMerged() && (row.isComplete() || this.mergeInfoMissing)) {
                        // Requires the parent to still have an entry; the candidate row goes
                        // first, followed by the rows already gathered under this node.
                        Diagnostics.checkNotNull((List)rowsByNode.get(parent)).add(row);
                        ((List)rowsByNode.get(parent)).addAll((Collection)rowsByNode.get(node));
                        rowsByNode.remove(node);
                        Iterator childIterator = nodeChildren.iterator();

                        while(childIterator.hasNext()) {
                           BranchHistory child = (BranchHistory)childIterator.next();
                           rowsByNode.remove(child);
                        }

                        // Drops the node from its parent's children. The list now runs oldest first,
                        // so the parent was already visited and its collapse is not decided by this.
                        children.removeValue(parent, node);
                     }
                  }
               }
            }
         }
      }

      return rowsByNode;
   }

   /**
    * Creates one HistoryNode per mapped node, walking them by descending index, and returns the
    * steps reversed into ascending order. A node without its own copy source but with a parent is
    * treated as copied from the same path one revision earlier, for example /branches/x at 120
    * gives /branches/x at 119. Only the node that indexByPath chose for a path carries the branch
    * item, followed by any rows folded into it.
    */
   private List buildMergeSteps(@NotNull Map rowsByNode, @NotNull TreeContext context) {
      ArrayList nodes = new ArrayList(rowsByNode.keySet());
      RevisionIndexComparator.sortByIndexDescending(nodes);
      Map nodeByPath = this.indexByPath(nodes);
      HashMap lastNodeByPath = new HashMap();
      HashMap stepsByNode = new HashMap();
      ArrayList steps = new ArrayList();
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         BranchHistory node = (BranchHistory)iterator.next();
         RepoPath path = node.getRevision().getPath();
         boolean hasRevision = BranchGraph.findRevision(node.getLog(), path, this.target) != null;
         BranchHistory parent = node.getParent();
         PathRevision copySource;
         // the parent must exist whenever a copy source is known
         if(node.getCopySource() != null) {
            copySource = node.getCopySource();
            parent.getRevision();
         } else if(parent != null) {
            copySource = new PathRevision(node.getRevision().getPath(), node.getRevision().getRevision() - 1L);
            parent.getRevision();
         } else {
            copySource = null;
         }

         BranchItem branch = this.branchGraph.getBranch(node);
         ArrayList items = new ArrayList();
         if(nodeByPath.get(path) == node) {
            items.add(branch);
         }

         items.addAll((Collection)rowsByNode.get(node));
         HistoryNode step = new HistoryNode(node, this.target.withPath(path), copySource, hasRevision, (List)rowsByNode.get(node), context, items, branch);
         stepsByNode.put(node, step);
         steps.add(step);
         if(parent != null) {
            // stepsByNode holds only steps built earlier in this loop, so the parent's step is
            // found only if the parent came before this node in descending index order.
            step.addDirectMerge((HistoryNode)stepsByNode.get(parent));
         }

         // When a node sits on a different path from its parent, it is also tied to the node
         // processed just before it on the same path, linking successive nodes at one location.
         if(this.joinSameLocations && parent != null && !parent.getRevision().getPath().equals(node.getRevision().getPath())) {
            BranchHistory previous = (BranchHistory)lastNodeByPath.get(path);
            if(previous != null) {
               step.addIndirectMerge((HistoryNode)stepsByNode.get(previous));
            }
         }

         lastNodeByPath.put(path, node);
      }

      Collections.reverse(steps);
      return steps;
   }

   /**
    * Does nothing without a model. Otherwise each step receives its row links, then for every
    * model link each step at the link's source revision gets every step at its end revision as a
    * pending merge, so two source steps and three end steps give six pairs.
    */
   private void applyRanges(@NotNull List steps, RevisionGraphModel model) {
      if(model != null) {
         MultiMap stepsByRevision = MultiMap.create();
         Iterator iterator = steps.iterator();

         while(iterator.hasNext()) {
            HistoryNode step = (HistoryNode)iterator.next();
            step.setRowLinks(model.getLinksFor(step));
            stepsByRevision.addValue(step.getRevisionId(), step);
         }

         iterator = model.getNodes().iterator();

         while(iterator.hasNext()) {
            BranchLink link = (BranchLink)iterator.next();
            Set sources = stepsByRevision.getValues(link.getSource());
            Set targets = stepsByRevision.getValues(link.getEnd());
            Iterator sourceIterator = sources.iterator();

            while(sourceIterator.hasNext()) {
               HistoryNode source = (HistoryNode)sourceIterator.next();
               Iterator targetIterator = targets.iterator();

               while(targetIterator.hasNext()) {
                  HistoryNode targetStep = (HistoryNode)targetIterator.next();
                  source.addPendingMerge(targetStep);
               }
            }
         }
      }
   }

   /**
    * Maps each path to the node seen last for it; with the descending order used by
    * buildMergeSteps that is the node with the lowest index on that path.
    */
   private Map indexByPath(List nodes) {
      HashMap nodeByPath = new HashMap();

      BranchHistory node;
      for(Iterator iterator = nodes.iterator(); iterator.hasNext(); nodeByPath.put(node.getRevision().getPath(), node)) {
         node = (BranchHistory)iterator.next();
      }

      return nodeByPath;
   }

   /**
    * Returns a row only for a node with a parent whose path classifies as a tag or branch. Each
    * changed-path record is checked: a source at the layout root or in a tag or branch counts,
    * while any other source that is unclassified or contained in the node's relative path rejects
    * the node at once. At least one source must count, and a root source also needs the parent at
    * the same relative path.
    */
   @Nullable
   private RevisionRowImpl findMergeCandidate(LayoutPaths layout, BranchHistory node) {
      BranchHistory parent = node.getParent();
      if(parent == null) {
         return null;
      } else {
         RepoPath path = node.getRevision().getPath();
         LayoutLocation location = layout.classify(this.target.withPath(path));
         if(location != null && (location.getKind() == LayoutKind.TAG || location.getKind() == LayoutKind.BRANCH)) {
            boolean mergedFromBranch = false;
            boolean mergedFromRoot = false;
            Iterator iterator = node.getLog().getChangedPaths().iterator();

            while(iterator.hasNext()) {
               MergeRecord record = (MergeRecord)iterator.next();
               RepositoryUrl url = record.getUrl();
               LayoutLocation sourceLocation = layout.classify(url);
               if(sourceLocation != null && sourceLocation.getRelPath().isRoot()) {
                  mergedFromRoot = true;
               } else if(layout.isTag(url) || layout.isBranch(url)) {
                  mergedFromBranch = true;
               } else if(sourceLocation == null || location.getRelPath().contains(sourceLocation.getRelPath())) {
                  return null;
               }
            }

            if(!mergedFromBranch && !mergedFromRoot) {
               return null;
            }

            if(mergedFromRoot) {
               LayoutLocation parentLocation = layout.classify(this.target.withPath(parent.getRevision().getPath()));
               if(parentLocation == null || !location.getRelPath().equals(parentLocation.getRelPath())) {
                  return null;
               }
            }

            List children = new ArrayList(node.getChildren());
            RevisionIndexComparator.sortByIndexDescending(children);
            // Null means no deletion found. For a deleted node it is the node's own revision;
            // otherwise the lowest log revision among deleted children on the same path, so
            // deleted children at 140 and 125 give 125.
            Long deletedRevision = null;
            if(node.isDeleted()) {
               deletedRevision = node.getRevision().getRevision();
            } else {
               Iterator childIterator = children.iterator();

               while(childIterator.hasNext()) {
                  BranchHistory child = (BranchHistory)childIterator.next();
                  long revisionNumber = child.getLog().getRevisionNumber();
                  if(child.isDeleted() && child.getRevision().getPath().equals(node.getRevision().getPath())) {
                     deletedRevision = deletedRevision == null?new Long(revisionNumber):new Long(Math.min(revisionNumber, deletedRevision.longValue()));
                  }
               }
            }

            return new RevisionRowImpl(location, node.getRevision(), deletedRevision);
         } else {
            return null;
         }
      }
   }

   /**
    * True as soon as one node is not deleted; an empty set gives false, so a childless node counts
    * as foldable.
    */
   private static boolean containsUndeleted(Set nodes) {
      Iterator iterator = nodes.iterator();

      BranchHistory node;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         node = (BranchHistory)iterator.next();
      } while(node.isDeleted());

      return true;
   }
}
