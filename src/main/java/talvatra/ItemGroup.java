package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A view node that groups change items.
 */
public interface ItemGroup extends ViewNode {

    /**
     * The grouped items, each a {@link GroupItem}.
     */
    @NotNull
    List getItems();
}
