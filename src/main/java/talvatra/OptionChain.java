/*
 * Holds a path of tree nodes, made of the given ancestors followed by one option, with indexed
 * access and a shortcut to the final node. Both getters throw IllegalStateException if the stored
 * entry is null.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class OptionChain
{
    final List items;

    OptionChain(List ancestors, ObservableTreeNode option)
    {
        if(ancestors == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if(option == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // The ancestors are copied into a new list sized for them plus the option, so later
            // changes to the caller's list don't affect this chain.
            items = new ArrayList(ancestors.size() + 1);
            items.addAll(ancestors);
            items.add(option);
            return;
        }
    }

    public int size()
    {
        return items.size();
    }

    public ObservableTreeNode get(int index)
    {
        ObservableTreeNode tn2 = (ObservableTreeNode)items.get(index);
        if(tn2 == null)
            throw new IllegalStateException("@NotNull method must not return null");
        else
            return tn2;
    }

    public ObservableTreeNode last()
    {
        // Within this class the list is only filled in the constructor, so it is never empty and
        // its last entry is the option.
        ObservableTreeNode tn2 = (ObservableTreeNode)items.get(items.size() - 1);
        if(tn2 == null)
            throw new IllegalStateException("@NotNull method must not return null");
        else
            return tn2;
    }
}
