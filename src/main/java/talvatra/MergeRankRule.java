/*
 * Chooses a fixed column for graph nodes: column 0 when an entry with no revision lies on trunk,
 * otherwise no column.
 */
package talvatra;

import java.util.Iterator;

class MergeRankRule implements ColumnProvider {
   final MergeGraphBuilder owner;

   MergeRankRule(MergeGraphBuilder owner) {
      this.owner = owner;
   }

   public Integer rank(HistoryNode node) {
      Iterator iterator = node.getEntries().iterator();

      while(true) {
         BranchRef ref;
         do {
            if(!iterator.hasNext()) {
               return null;
            }

            ref = (BranchRef)iterator.next();
         } while(ref.getRevision() != null);

         LayoutLocation location = ref.getPathInfo();
         if(location != null && location.getKind() == LayoutKind.TRUNK) {
            return 0;
         }
      }
   }

   public Integer getColumn(Object node) {
      return this.rank((HistoryNode)node);
   }
}
