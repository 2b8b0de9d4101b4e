/*
 * Selection action that includes every status item and formats each one as the absolute file
 * system path of its node's file.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class AbsolutePathColumn extends AbstractSelectionAction {

  /**
   * Returns null when the view model is not available, so callers must check the result. Otherwise
   * the new instance registers itself as a listener on the action context while it is being built.
   */
  public static AbsolutePathColumn create(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    DatedLicense viewModel = viewContext.getViewModel();
    AbsolutePathColumn result = null;
    if (viewModel.isAvailable()) {
      result = new AbsolutePathColumn(actionContext, viewContext, display);
    }
    return result;
  }

  private AbsolutePathColumn(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    super(actionContext, viewContext, display);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isIncluded(AbstractStatus item) {
    return true;
  }

  @Override
  protected String formatItem(AbstractStatus item) {
    return item.getNode().toFile().getAbsolutePath();
  }

}
