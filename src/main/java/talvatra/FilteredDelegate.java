/*
 * Wraps a TreeAdapter so that getChildren keeps only the children found in a given set. Node
 * creation, update checks and comparison go straight to the wrapped adapter.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class FilteredDelegate implements TreeAdapter {
   @NotNull
   private final TreeAdapter hierarchy;
   private final Set allowed;

   FilteredDelegate(@NotNull TreeAdapter hierarchy, Set allowed) {
      this.allowed = allowed;
      this.hierarchy = hierarchy;
   }

   @NotNull
   public List getChildren(@NotNull ObservableTreeNode node) {
      // Copies the wrapped list, so removing entries never touches it. Survivors keep their order.
      // Membership uses the set's contains, so an empty set drops every child.
      List children = new ArrayList(this.hierarchy.getChildren(node));
      Iterator child = children.iterator();

      while(child.hasNext()) {
         Object o = child.next();
         if(!this.allowed.contains(o)) {
            child.remove();
         }
      }

      return children;
   }

   @NotNull
   public ObservableTreeNode createNode(@NotNull Object key) {
      return this.hierarchy.createNode(key);
   }

   public boolean needsUpdate(@NotNull ObservableTreeNode node, @NotNull Object key) {
      return this.hierarchy.needsUpdate(node, key);
   }

   public int compare(@NotNull ObservableTreeNode node, @NotNull Object key) {
      return this.hierarchy.compare(node, key);
   }
}
