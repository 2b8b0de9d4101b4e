/*
 * Supplies a non-null list of items matching a query and regExp flag.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemProvider {
   @NotNull
   List findItems(@NotNull String query, boolean regExp);
}
