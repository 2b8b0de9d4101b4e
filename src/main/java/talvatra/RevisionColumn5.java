package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class RevisionColumn5 extends AbstractSelectionAction {

  /**
   * Returns null when the view model is not available; callers must check the result.
   */
  public static RevisionColumn5 create(@NotNull ActionContext3 actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    DatedLicense viewModel = viewContext.getViewModel();
    RevisionColumn5 result = null;
    if (viewModel.isAvailable()) {
      result = new RevisionColumn5(actionContext, viewContext, display);
    }
    return result;
  }

  private RevisionColumn5(@NotNull ActionContext3 actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    super(actionContext, viewContext, display);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isIncluded(AbstractStatus item) {
    // Items without a revision are left out, so the empty-string branch in formatItem is only a
    // fallback.
    return item.getRevision4() != null;
  }

  @Override
  protected String formatItem(AbstractStatus item) {
    Long revision = item.getRevision4();
    return revision != null ? revision.toString() : "";
  }

}
