/*
 * Tracks whether the attached document has changed since its last save by comparing modification
 * stamps, and acts as a save action that is enabled only when there is something to save.
 * Enabled-state changes go to the listener as the modified flag. Saving goes through
 * SaveOperations.chooseFormat with a SaveCompletionHandler, which writes the text, updates
 * currentValue and runs the continuation. Tasks passed to runWhenIdle during a save are queued and
 * run once it ends.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class UnsavedChangesGuard extends Action implements DirtyTracker {
  private final ModifiedStateListener listener;
  final DialogHost context;
  ContentWriter saver;
  ChangeDocument currentDocument;
  EditorPane currentSource;
  SaveTarget currentTarget;
  /**
   * The stamp at attach or at the last successful save; isDirty compares the document against it.
   */
  Object currentValue;
  /**
   * The stamp at attach only, never updated by saving, so isOriginalDirty reports any change since
   * attach.
   */
  private Object savedValue;
  private boolean saving;
  private final List idleTasks = new ArrayList();

  public UnsavedChangesGuard(ModifiedStateListener listener, DialogHost context) {
    if (listener == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.listener = listener;
      this.context = context;
      // Reports the initial state to the listener.
      this.notifyModified();
    }
  }

  @Override
  protected void performAction() {
    this.saveThen(ViewMode.NO_OP);
  }

  @Override
  protected void onEnabledChanged() {
    this.notifyModified();
  }

  @Override
  protected boolean computeEnabled() {
    // Enabled only when a document and a saver are attached and the document has changed since
    // currentValue.
    return super.computeEnabled() && this.currentDocument != null && this.saver != null && this.currentDocument.isChangedSince(this.currentValue);
  }

  public void refreshState() {
    this.updateState();
  }

  public void onAfterSave() {
  }

  public boolean isIncomplete() {
    return this.currentDocument == null || this.saver == null;
  }

  public boolean isDirty() {
    return this.currentDocument == null ? false : this.currentDocument.isChangedSince(this.currentValue);
  }

  public boolean isOriginalDirty() {
    return this.currentDocument == null ? false : this.currentDocument.isChangedSince(this.savedValue);
  }

  public void attach(ChangeDocument document, EditorPane source, ContentWriter saver, SaveTarget target) {
    if (this.currentDocument != null) {
      // Detaches from the previous document so its changes stop reaching this guard.
      this.currentDocument.removeListener(this);
    }

    this.currentDocument = document;
    this.currentSource = source;
    this.saver = saver;
    this.currentTarget = target;
    if (document != null) {
      document.addListener(this);
      // Both stamps start at the document's current stamp, so a freshly attached document is
      // clean.
      this.currentValue = document.getModificationStamp();
      this.savedValue = this.currentValue;
    }

    this.updateState();
  }

  public boolean isClean() {
    return !this.hasUnsavedChanges();
  }

  public boolean canSave() {
    return !this.isIncomplete();
  }

  public boolean needsSaveCheck() {
    return this.isDirty();
  }

  public boolean isBusy() {
    return this.saving;
  }

  public void runWhenIdle(Runnable task) {
    // While a save runs, tasks are queued and then run in the finally block of saveThen.
    if (this.saving) {
      this.idleTasks.add(task);
    } else {
      task.run();
    }
  }

  public boolean hasUnsavedChanges() {
    // Unlike isDirty, this also requires an editor source.
    if (this.currentDocument != null && this.currentSource != null && this.saver != null) {
      return this.isDirty();
    } else {
      return false;
    }
  }

  public void confirmDiscard(Runnable continuation) {
    // Choosing "Save" calls saveThen with the continuation, and choosing "Discard" runs the
    // continuation directly.
    TwoChoiceDialog.create("File Changed", "Do you want to save your changes?", "Your changes will be lost, if you don't save them.", "Save", "Discard", true, true, this.context).show(new DiscardAction(this, continuation));
  }

  private void notifyModified() {
    this.listener.setModified(this.isEnabled());
  }

  void saveThen(Runnable continuation) {
    // With no document or saver nothing happens, and the continuation is not run.
    if (this.currentDocument != null && this.saver != null) {
      this.saving = true;
      try {
        SaveOperations.chooseFormat(this.currentTarget, this.saver.getFile(), null, null, this.context, new SaveCompletionHandler(this, continuation), ViewMode.NO_OP);
      } finally {
        // Cleared even if chooseFormat throws. The queue is copied and emptied before the tasks
        // run, and because saving is already false, any task queued from one of them runs at once.
        this.saving = false;
        List tasks = new ArrayList(this.idleTasks);
        this.idleTasks.clear();
        for (Runnable task : (List<Runnable>)tasks) {
          task.run();
        }
      }
    }
  }
}
