/*
 * Selection action that copies the display names of the selected statuses to the clipboard, one
 * per line. Every status is accepted, so applicability rests only on the base class's selection
 * checks. create returns null instead of an action when the view model is not available.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

public final class ShowNamesAction extends AbstractSelectionAction {

  public static ShowNamesAction create(ActionSelectionContext actionContext, ViewContext viewContext, Display display) {
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (viewContext == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (display == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    final DatedLicense currentModel = viewContext.getViewModel();
    if (!currentModel.isAvailable()) {
      return null;
    }
    return new ShowNamesAction(actionContext, viewContext, display);
  }

  private ShowNamesAction(final ActionSelectionContext actionContext, final ViewContext viewContext, final Display display) {
    super(actionContext, viewContext, display);

    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (viewContext == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (display == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // Registers with the action context after the base constructor has stored the display.
    actionContext.setAction(this);
  }

  @Override
  protected boolean isIncluded(AbstractStatus abstractStatus) {
    // Accepting every status makes any non-empty list selection applicable.
    return true;
  }

  @Override
  protected String formatItem(AbstractStatus abstractStatus) {
    // Each clipboard line is the status's display name.
    return abstractStatus.getDisplayName();
  }
}
