package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class CopyItemUrlsAction extends AbstractSelectionAction {

  /**
   * Returns null when the view model is not available; callers must check the result.
   */
  public static CopyItemUrlsAction create(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    DatedLicense viewModel = viewContext.getViewModel();
    CopyItemUrlsAction result = null;
    if (viewModel.isAvailable()) {
      result = new CopyItemUrlsAction(actionContext, viewContext, display);
    }
    return result;
  }

  private CopyItemUrlsAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    super(actionContext, viewContext, display);
    // Only actions made by create register, so none exists or listens while the view model is
    // unavailable.
    actionContext.addListener(this);
  }

  @Override
  protected boolean isIncluded(AbstractStatus item) {
    // Only items with a URL are included, which lets formatItem dereference getLocation() without a
    // null check.
    return item.getLocation() != null;
  }

  @Override
  protected String formatItem(AbstractStatus item) {
    // The decoded form of the URL is what gets copied.
    return item.getLocation().getDecodedUrl();
  }

}
