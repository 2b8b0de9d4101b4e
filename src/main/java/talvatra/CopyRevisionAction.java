package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Copies the working revision numbers of the selected items.
 */
public final class CopyRevisionAction extends AbstractSelectionAction {

  /**
   * Returns null when the view model is not available; callers must check the result.
   */
  public static CopyRevisionAction create(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    DatedLicense viewModel = viewContext.getViewModel();
    CopyRevisionAction result = null;
    // The action is built only while the view model is available, as with the relative path copy.
    if (viewModel.isAvailable()) {
      result = new CopyRevisionAction(actionContext, viewContext, display);
    }
    return result;
  }

  private CopyRevisionAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    super(actionContext, viewContext, display);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isIncluded(AbstractStatus item) {
    // Items without a revision are left out, so the empty-string branch in formatItem is only a
    // fallback.
    return item.getWorkingRevision() != null;
  }

  @Override
  protected String formatItem(AbstractStatus item) {
    Long revision = item.getWorkingRevision();
    // The number is printed in decimal, e.g. a revision of 1234 gives "1234".
    return revision != null ? revision.toString() : "";
  }

}
