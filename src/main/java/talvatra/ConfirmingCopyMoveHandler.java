/*
 * Runs an open-files task for the current selection, and asks first when the selection is larger
 * than the allowed count. Each perform method turns its kind of selection into a list of locations
 * and hands it to executeForList. That method wraps the stored collaborators and the view context
 * in an OpenFilesTask and passes it to confirmThenRun. confirmThenRun compares the list size with
 * the limit from the target selection, then either runs the task at once or opens a ButtonsDialog
 * that receives it.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.SwtThreads;

/**
  A command for affecting working copy that asks for confirmation if the
  number of affected elements is too big.
 */
public final class ConfirmingCopyMoveHandler extends MultiSelectionAction
{
  private final TextPanelFactory callback;
  private final ProjectView selection;
  private final FileActionContext handler;
  private final ChangeDetector options;

  /**
   * SwtThreads.assertSwtThread checks the calling thread before anything else. The limit is
   * inclusive: with a limit of 20, a list of 20 runs the runnable immediately. A list of 21 opens
   * the dialog instead, whose two messages report the size 21 and the limit 20 for objectName, and
   * the runnable is handed to the dialog inside a PrimaryChoiceRunner rather than run here.
   */
  public static void confirmThenRun(List list, TargetSelection targetSelection, DialogHost host, String caption, String objectName, Runnable runnable)
  {
    SwtThreads.assertSwtThread();
    int limit = targetSelection.getMaximumNumberOfFilesToOpenAtOnce();
    int size = list.size();
    if (size <= limit)
    {
      runnable.run();
      return;
    } else {
      ButtonsDialog dialog = new ButtonsDialog(
              caption,
              ConfirmTexts.countMessage(size, objectName),
              ConfirmTexts.limitMessage(limit, objectName),
              objectName,
              false,
              null,
              host);
      dialog.open(new PrimaryChoiceRunner(runnable));
      return;
    }
  }

  /**
   * The same ConfirmTexts title serves as both the dialog caption and the object name, and the
   * limit comes from handler's target selection.
   */
  public static void executeForList(List list, FileActionContext handler, ProjectView selection, ChangeDetector options, ViewContext viewContext, TextPanelFactory callback)
  {
    confirmThenRun(list, handler.getTargetSelection(), viewContext.getWindow(), ConfirmTexts.getTitle(), ConfirmTexts.getTitle(), new OpenFilesTask(list, selection, handler, options, viewContext, callback));
  }

  /**
   * Only actionContext, selection and viewContext are checked for null, and the action registers
   * itself on actionContext only after every field is set.
   */
  public ConfirmingCopyMoveHandler(ActionSelectionContext actionContext, ProjectView selection, FileActionContext handler, ChangeDetector options, ViewContext viewContext, TextPanelFactory callback)
  {
    super(actionContext, viewContext);
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (selection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    this.selection = selection;
    this.handler = handler;
    this.options = options;
    this.callback = callback;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection, ResourceSelection resourceSelection)
  {
    if (listSelection == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (itemSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (resourceSelection == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    // Any one of three tests is enough: every list entry flagged, one available item, or a first
    // file whose copied flag is TRUE. A null flag or a null first file counts as false.
    boolean allFlagged = listSelection.isAllFlagged();
    boolean singleAvailable = itemSelection.isSingleAvailable(true) && itemSelection.isAvailable(true);
    boolean copied = resourceSelection.getFirstFile() != null && Boolean.TRUE.equals(resourceSelection.getFirstFile().getCopied());
    return allFlagged || singleAvailable || copied;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection)
  {
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (itemSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // A single item becomes a one-element list, so the confirmation only appears when the limit is
    // below one.
    executeForList(Collections.singletonList(itemSelection.getSingle().getLocation()), handler, selection, options, context, callback);
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection)
  {
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (listSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // ModelUtils.getFiles reduces the list entries to their files, and the size of that list is
    // what gets tested against the limit.
    executeForList(ModelUtils.getFiles(listSelection.getItems()), handler, selection, options, context, callback);
  }

  @Override
  protected void performOnNode(ActionSelectionContext actionContext, ResourceSelection resourceSelection)
  {
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (resourceSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    executeForList(Collections.singletonList(resourceSelection.getFirstFile().getLocation()), handler, selection, options, context, callback);
  }
}
