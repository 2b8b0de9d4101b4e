/*
 * Filter over ChangeFilterDispatcher objects that matches an object exactly when its isValid
 * reports true.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

abstract class AbstractChangeFilter extends FilterBase<ChangeFilterDispatcher> {
  protected AbstractChangeFilter(@NotNull final ChangeFilterDispatcher item) {
    super(item);
  }

  @Override
  protected boolean matches(@NotNull final ChangeFilterDispatcher object) {
    return object.isValid();
  }
}
