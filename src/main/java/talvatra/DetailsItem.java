package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * An item whose details a details pane shows; it is chosen by its location.
 */
public interface DetailsItem {
    @Nullable
    RepositoryLocation getLocation();
}
