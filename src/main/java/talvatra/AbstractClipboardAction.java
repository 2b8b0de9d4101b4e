package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetUtils;

/**
 * Copies one formatted line per selected entry of a repository browser to the clipboard, the
 * lines separated by the system line separator; enabled while an entry is selected.
 */
public abstract class AbstractClipboardAction extends AbstractFilter<RepositoryNodeModel> {
  private final Display display;

  protected abstract String format(RepositoryEntry entry);

  protected AbstractClipboardAction(@NotNull RepositoryNodeModel model, @NotNull Display display) {
    super(model);
    this.display = display;
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    // Needs both the base check and at least one selected entry, so perform never copies an empty
    // string.
    return super.accept(model) && !getSelectedEntries(model).isEmpty();
  }

  @Override
  protected void perform(@NotNull RepositoryNodeModel model) {
    final StringBuilder builder = new StringBuilder();
    // The separator goes between lines only, never after the last. Directories come before files.
    for (Iterator it = getSelectedEntries(model).iterator(); it.hasNext(); ) {
      builder.append(format((RepositoryEntry) it.next()));
      if (it.hasNext()) {
        builder.append(SystemProperties.lineSeparator);
      }
    }
    WidgetUtils.copyToClipboard(builder.toString(), display);
  }

  /**
   * The selected directories and files; only the view that has the focus contributes.
   */
  @NotNull
  private static List getSelectedEntries(@NotNull RepositoryNodeModel model) {
    // Copied into a new list, so adding the files leaves the model's entry list unchanged.
    final List entries = new ArrayList(model.getEntries());
    entries.addAll(model.getFiles());
    return entries;
  }
}
