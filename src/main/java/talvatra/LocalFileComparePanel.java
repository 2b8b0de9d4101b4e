/*
 * Built-in compare window whose editable side is guarded against losing unsaved edits.
 * openComparePanel validates its arguments and opens the window on the SWT thread. The toolbar
 * builder gets the UnsavedChangesGuard through createGuard, and updateContent later attaches it to
 * the side with a writer. runOnUiThread consults the guard, so refreshes and deferred flag changes
 * on a dirty panel go through confirmDiscard.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public final class LocalFileComparePanel extends AbstractComparePanel
{
  public static void openComparePanel(final String title, final CompareSide leftSide, final CompareSide rightSide,
                                      final DialogFactory dialogFactory, final TaskExecutor executor)
  {
    if (title == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (leftSide == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (rightSide == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (dialogFactory == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (executor == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }

    SwtThreads.runInSwtThread(new OpenComparePanelTask(title, leftSide, rightSide, dialogFactory, executor));
  }

  /**
   * Set once by createGuard during toolbar setup; getExecutionMode and runOnUiThread dereference
   * it, so they must not run before the toolbar is built.
   */
  private UnsavedChangesGuard guard;

  LocalFileComparePanel(final String filePath, final CompareSide leftSide, final CompareSide rightSide, final DialogFactory dialogFactory, final TaskExecutor executor)
  {
    // The filePath argument appears in the window title; openComparePanel passes its title here.
    super(CompareStrings.getFileRevisionTitle(filePath), leftSide, rightSide, dialogFactory, executor);
    if (executor == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }

    initWindow();
  }

  @Override

  public Action createGuard()
  {
    Diagnostics.check(guard == null);

    guard = new UnsavedChangesGuard(this, getUndoContext());

    if (guard == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return guard;
  }

  @Override

  protected ExecutionMode getExecutionMode()
  {
    // Work runs directly when the guard is incomplete or nothing is dirty; only a complete, dirty
    // guard needs confirmation.
    final ExecutionMode res = guard.isIncomplete() || !guard.isDirty() ? ExecutionMode.DIRECT : ExecutionMode.CONFIRM;
    if (res == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return res;
  }

  @Override
  protected void runOnUiThread(final Runnable task)
  {
    if (task == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // In CONFIRM mode the task goes to the guard instead of running, so a refresh over edited text
    // happens only through confirmDiscard.
    if (getExecutionMode() == ExecutionMode.DIRECT) {
      task.run();
    } else {
      guard.confirmDiscard(task);
    }
  }

  @Override
  protected void updateContent( final ContentWriter revisionSpec1,  final ContentWriter revisionSpec2,  final SaveTarget documentFeedback1, final SaveTarget documentFeedback2)
  {
    // At most one side may carry a writer; with none, the guard is attached with all-null
    // arguments.
    Diagnostics.check(revisionSpec1 == null || revisionSpec2 == null);

    final DiffTextPanel diffPanel = getDiffPanel();
    ChangeDocument document = null;
    EditorPane view = null;
    ContentWriter revisionSpec = null;
    SaveTarget documentFeedback = null;
    // The left writer takes precedence; otherwise the right side's document, view, writer and save
    // target are used.
    if (revisionSpec1 != null) {
      document = diffPanel.getLeftDocument();
      view = diffPanel.getLeftView();
      revisionSpec = revisionSpec1;
      documentFeedback = documentFeedback1;
    } else if (revisionSpec2 != null) {
      document = diffPanel.getRightDocument();
      view = diffPanel.getRightView();
      revisionSpec = revisionSpec2;
      documentFeedback = documentFeedback2;
    }
    guard.attach(document, view, revisionSpec, documentFeedback);
  }
}
