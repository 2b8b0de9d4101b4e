package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Copies the relative paths of the selected items, with separators in the platform's form.
 */
public final class CopyRelativePathAction extends AbstractSelectionAction {

  /**
   * Returns null when the view model is not available; callers must handle that case.
   */
  public static CopyRelativePathAction create(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    DatedLicense viewModel = viewContext.getViewModel();
    CopyRelativePathAction result = null;
    if (viewModel.isAvailable()) {
      result = new CopyRelativePathAction(actionContext, viewContext, display);
    }
    return result;
  }

  private CopyRelativePathAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext viewContext, @NotNull Display display) {
    super(actionContext, viewContext, display);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isIncluded(AbstractStatus item) {
    // Every selected item takes part, unlike the revision copy, which skips items without a
    // revision.
    return true;
  }

  @Override
  protected String formatItem(AbstractStatus item) {
    String rel = item.getNode().getRelativePath();
    // Only one leading slash is stripped, so a relative path of "/" becomes empty and then turns
    // into ".".
    if (rel.startsWith("/")) {
      rel = rel.substring(1);
    }
    if (rel.length() == 0) {
      rel = ".";
    }
    // Passing the text through File converts the separators to the platform form, e.g. "a/b"
    // becomes "a\b" on Windows.
    return new File(rel).getPath();
  }

}
