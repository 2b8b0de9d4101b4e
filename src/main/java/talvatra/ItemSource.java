/*
 * Fetches a non-null list of items for a query and regExp flag.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemSource {
   @NotNull
   List fetchItems(@NotNull String query, boolean regExp);
}
