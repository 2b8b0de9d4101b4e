package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts only items whose isValid() is true.
 */
abstract class AbstractChangeFilter extends FilterBase<FilterItem> {
  protected AbstractChangeFilter(@NotNull final FilterItem item) {
    super(item);
  }

  @Override
  protected boolean matches(@NotNull final FilterItem object) {
    return object.isValid();
  }
}
