/*
 * Clipboard action whose text for an entry is that entry's full resolved path string. The factory
 * returns null while the model's settings are disabled, and the constructor registers the action
 * as a model listener.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PathLabelAction extends AbstractClipboardAction {

  @Nullable
  public static PathLabelAction create(@NotNull RepositoryNodeModel model, @NotNull Display display) {
    if (!model.getSettings().isEnabled()) {
      return null;
    }
    return new PathLabelAction(model, display);
  }

  private PathLabelAction(@NotNull RepositoryNodeModel model, @NotNull Display display) {
    super(model, display);

    model.addListener(this);
  }

  @Override
  protected String format(RepositoryEntry entry) {
    // Uses the whole resolved path, whereas RevisionLabelAction copies only the path's name.
    return entry.resolvePath().getPathString();
  }



}
