package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the key by which a tree node's value is found again, for example after the tree was
 * rebuilt.
 */
interface NodeKeyFunction {
   /**
    * A node gets the same key before and after a rebuild, so its value is found again.
    */
   Object keyOf(@NotNull ObservableTreeNode node);
}
