/*
 * Clipboard action whose text for an entry is the name of its path. The factory returns null while
 * the model's settings are disabled, and the constructor registers the action as a model listener.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionLabelAction extends AbstractClipboardAction {

  @Nullable
  public static RevisionLabelAction create(@NotNull RepositoryNodeModel model, @NotNull Display display) {
    if (!model.getSettings().isEnabled()) {
      return null;
    }
    return new RevisionLabelAction(model, display);
  }

  private RevisionLabelAction(@NotNull RepositoryNodeModel model, @NotNull Display display) {
    super(model, display);

    model.addListener(this);
  }

  @Override
  protected String format(RepositoryEntry entry) {
    // Copies only getName of the path, not the full path string that PathLabelAction uses.
    return entry.getPath().getName();
  }



}
