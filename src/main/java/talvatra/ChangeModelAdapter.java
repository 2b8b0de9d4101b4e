/*
 * Exposes an EntryPickerPanel as a ChangeModel. The list and the focused entry come from the
 * panel, and every entry counts as navigable. Only MoveCandidate entries have content: the left
 * side is the pristine file of the move source and the right side is the versioned file of the
 * target.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts the move candidates of an entry picker to a change model.
 */
public final class ChangeModelAdapter implements ChangeModel {
  private final EntryPickerPanel changeSource;

  public ChangeModelAdapter(EntryPickerPanel changes) {
    this.changeSource = changes;
  }

  public List getChanges() {
    return this.changeSource.getAllEntries();
  }

  public ChangeEntry getCurrentChange() {
    return this.changeSource.getFocusedEntry();
  }

  public boolean isNavigable(ChangeEntry change) {
    return true;
  }

  public EncodedContentSource getLeftSource(final ChangeEntry change, SessionRepositoryProvider context) {
    if (!(change instanceof MoveCandidate)) {
      // Entries of any other type get null for both sources, and selectChange ignores them.
      return null;
    }

    return PristineFileImpl.open(((MoveCandidate)change).getSource(), context);
  }

  public EncodedContentSource getRightSource(final ChangeEntry change, SessionRepositoryProvider context) {
    if (!(change instanceof MoveCandidate)) {
      return null;
    }

    return VersionedFile.open(((MoveCandidate)change).getTarget(), context);
  }

  public void selectChange(ChangeEntry change) {
    if (!(change instanceof MoveCandidate)) {
      return;
    }

    this.changeSource.selectEntry((MoveCandidate)change);
  }

  @NotNull
  public Runnable createRefreshTask() {
    // Every call hands back the same shared refresh task.
    return ViewMode.REFRESH_TASK;
  }
}
