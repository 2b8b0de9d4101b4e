/*
 * Contract for conflict handlers: accepts tests a selection, then resolve handles one item or
 * resolveAll a list.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface ConflictHandler {
  boolean accepts(@NotNull ListSelection list, @NotNull ItemSelection selection);

  void resolve(@NotNull ItemSelection selection);

  void resolveAll(@NotNull ListSelection list);
}
