package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class AuthorColumn4 extends AbstractSelectionAction {

  /**
   * Returns null when the view model is not available; callers must check the result.
   */
  public static AuthorColumn4 create(@NotNull ActionContext3 actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    DatedLicense viewModel = viewContext.getViewModel();
    AuthorColumn4 result = null;
    if (viewModel.isAvailable()) {
      result = new AuthorColumn4(actionContext, viewContext, display);
    }
    return result;
  }

  private AuthorColumn4(@NotNull ActionContext3 actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    super(actionContext, viewContext, display);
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
    return item.getLocation().getDecodedUrl();
  }

}
