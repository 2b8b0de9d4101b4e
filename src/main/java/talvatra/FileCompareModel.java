package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Save action of a compare window whose two sides may both be edited: each side has its own guard,
 * the action is enabled while either side can be saved, and saving saves each such side.
 */
final class FileCompareModel extends Action implements ModifiedStateListener {
  private final ContentWriter leftWriter;
  private final ContentWriter rightWriter;
  private final ModifiedStateListener listener;
  private final DiffTextPanel diffPanel;
  private final UnsavedChangesGuard leftGuard;
  private final UnsavedChangesGuard rightGuard;

  FileCompareModel(ContentWriter leftWriter, ContentWriter rightWriter, @NotNull ModifiedStateListener listener, @NotNull DiffTextPanel diffPanel, @NotNull DialogHost context) {
    this.leftWriter = leftWriter;
    this.rightWriter = rightWriter;
    this.listener = listener;
    this.diffPanel = diffPanel;
    // Both guards report to this action; see setModified for the reports made while they are
    // created.
    this.leftGuard = new UnsavedChangesGuard(this, context);
    this.rightGuard = new UnsavedChangesGuard(this, context);
  }

  /**
   * Told by either guard; the window shows the state of both sides together.
   */
  public void setModified(boolean modified) {
    // The guards report once while they are created, before both of them exist.
    if (leftGuard == null || rightGuard == null) {
      return;
    }
    // Recomputes the enabled state before it is passed on to the window.
    updateState();
    // The window counts as modified while either side can be saved.
    listener.setModified(isEnabled());
  }

  public boolean isChanged() {
    return leftGuard.isDirty() || rightGuard.isDirty();
  }

  /**
   * Asks for each side with unsaved changes, left first, whether to save or discard them; the task
   * runs once both sides are settled.
   */
  public void runWhenReady(@NotNull final Runnable task) {
    // The right side is asked only once the left guard calls back, so the two prompts never show
    // together.
    if (leftGuard.hasUnsavedChanges()) {
      leftGuard.confirmDiscard(new Runnable() {
        public void run() {
          runWhenRightReady(task);
        }
      });
    } else {
      runWhenRightReady(task);
    }
  }

  /**
   * Attaches each side's document to its guard; a side without a writer stays read-only.
   */
  public void apply(SaveTarget leftTarget, SaveTarget rightTarget) {
    // Until this is called, neither guard has a document to watch.
    leftGuard.attach(diffPanel.getLeftDocument(), diffPanel.getLeftView(), leftWriter, leftTarget);
    rightGuard.attach(diffPanel.getRightDocument(), diffPanel.getRightView(), rightWriter, rightTarget);
  }

  @Override
  protected boolean computeEnabled() {
    // Needs the base condition and at least one side that can be saved.
    return super.computeEnabled() && (leftGuard.isEnabled() || rightGuard.isEnabled());
  }

  @Override
  protected void performAction() {
    // The left side is saved before the right.
    leftGuard.execute(null);
    rightGuard.execute(null);
  }

  private void runWhenRightReady(Runnable task) {
    if (rightGuard.hasUnsavedChanges()) {
      rightGuard.confirmDiscard(task);
    } else {
      task.run();
    }
  }
}
