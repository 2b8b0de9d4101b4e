package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the changes of the files of the selected output entries using the file compare.
 */
public final class FileChangeFilter extends BaseAction {
  private final ProjectFrame frame;
  private final DialogFactory compareContext;
  private final TaskExecutor executor;
  private final DialogHost host;

  public static BaseAction create(@NotNull TransactionsView src, @NotNull ProjectFrame frame, @NotNull DialogFactory compareContext, TaskExecutor executor, @NotNull DialogHost host) {
    return new FileChangeFilter(src, frame, compareContext, executor, host);
  }

  private FileChangeFilter(@NotNull TransactionsView src, @NotNull ProjectFrame frame, @NotNull DialogFactory compareContext, TaskExecutor executor, @NotNull DialogHost host) {
    super(src);
    this.frame = frame;
    this.compareContext = compareContext;
    this.executor = executor;
    this.host = host;

    // The constructor registers the action with the view, so calling create is enough.
    src.addAction(this);
  }

  @Override
  protected boolean isApplicable(Object src) {
    // Enabled only while at least one selected entry is a local file.
    return !getFiles((TransactionsView) src).isEmpty();
  }

  @Override
  protected void execute(Object src) {
    final TransactionsView view = (TransactionsView) src;
    // The file list is worked out again here from the current selection.
    EditorOpener.startCompare(getFiles(view), frame.getEventBus(), true, compareContext, ViewMode.DEFAULT, view.getJobQueue(), view.getContext(), host, frame.getTreeModel(), executor, frame.getSettings());
  }

  /**
   * The local files among the selected entries; entries without a local path are left out.
   */
  private static List getFiles(TransactionsView view) {
    final List files = new ArrayList();
    for (Iterator it = view.getSelectedEntries(false).iterator(); it.hasNext();) {
      // Every selected entry is a ChangeMessage.
      final ChangePath path = ((ChangeMessage) it.next()).getPath();
      // Entries without a path and entries that are not files, such as directories, are skipped.
      if (path != null && path.isFile()) {
        files.add(path.getLocation());
      }
    }
    return files;
  }
}
