/*
 * Target-directory dialog for copying or moving several files or directories at once. The two
 * factories pick texts and icon by the copy flag and by whether files or directories are shown,
 * then build the dialog over the given items. The dialog starts at the items' common parent and
 * rejects a target that already holds one of the items' names. It finally turns the items and the
 * chosen target into a CopyOrMoveOperation.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

// Dialog for a copy or move of multiple files
public class CopyMoveDialog extends TargetSelectionDialog
{
  /**
   * The entries the dialog acts on; getInitialTarget and createOperation read them.
   */
  private final List items;
  /**
   * True for a copy and false for a move; createOperation passes its negation as the third
   * argument.
   */
  private final boolean copy;

  public static CopyMoveDialog createFilesDialog(boolean copy, WorkingCopyModel workingCopy, List items, ViewContext viewContext, DialogHost host) {
    if (workingCopy == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (items == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (host == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if (copy)
      return new CopyMoveDialog(workingCopy, items, viewContext, CopyMoveTexts.getCopyFilesTitle(), CopyMoveTexts.getCopyActionName(), true, CopyMoveTexts.getCopyFilesHeader(), CopyMoveTexts.getCopyFilesHint(), Icons.getCopyIcon(), host);
    else
      return new CopyMoveDialog(workingCopy, items, viewContext, CopyMoveTexts.getMoveFilesTitle(), CopyMoveTexts.getMoveActionName(), false, CopyMoveTexts.getMoveFilesHeader(), CopyMoveTexts.getMoveFilesHint(), Icons.getMoveIcon(), host);
  }

  /**
   * Differs from createFilesDialog only in the title; the header and hint are the same files
   * texts.
   */
  public static CopyMoveDialog createDirectoriesDialog(boolean copy, WorkingCopyModel workingCopy, List items, ViewContext viewContext, DialogHost host) {
    if (workingCopy == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (items == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (host == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if (copy)
      return new CopyMoveDialog(workingCopy, items, viewContext, CopyMoveTexts.getCopyDirectoriesTitle(), CopyMoveTexts.getCopyActionName(), true, CopyMoveTexts.getCopyFilesHeader(), CopyMoveTexts.getCopyFilesHint(), Icons.getCopyIcon(), host);
    else
      return new CopyMoveDialog(workingCopy, items, viewContext, CopyMoveTexts.getMoveDirectoriesTitle(), CopyMoveTexts.getMoveActionName(), false, CopyMoveTexts.getMoveFilesHeader(), CopyMoveTexts.getMoveFilesHint(), Icons.getMoveIcon(), host);
  }

  protected CopyMoveDialog(WorkingCopyModel workingCopy, List items, ViewContext viewContext, String title, String actionName, boolean copy, String description, String text, Image icon, DialogHost host)
  {
    super(workingCopy, items, viewContext, title, actionName, description, text, icon, host);
    if (workingCopy == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (items == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (host == null)
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    this.items = items;
    this.copy = copy;
  }

  /**
   * Adds no controls, because several items need no name field, unlike SingleItemCopyMoveDialog.
   */
  @Override
  protected void fillContent(Composite composite, GridBuilder builder)
  {
  }

  // Common parent of the items
  @Override
  protected DirectoryNodeStatus getInitialTarget()
  {
    return ModelUtils.findCommonParent(items);
  }

  /**
   * The items parameter is scanned, not the field. Each entry's display name is joined to the
   * target node and checked on disk, and the first existing match returns the message at once.
   * Example: moving a.txt and b.txt into a directory that already holds b.txt returns the message
   * at the second entry. Null means no name is taken.
   */
  @Override
  protected String checkTarget(DirectoryNodeStatus target, List items)
  {
    if (items == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    Iterator iterator = items.iterator();
    do
    {
      if (!iterator.hasNext())
        break;
      AbstractStatus entry = (AbstractStatus)iterator.next();
      if (RepositoryLocation.child(target.getNode(), entry.getDisplayName()).toFile().exists())
        return "At least one of the files or directories with the same name is contained in the selected target directory.";
    } while (true);
    return null;
  }

  @Override
  public CommandFactory createOperation()
  {
    // ModelUtils.getFiles reduces the items to locations, and the third argument is true for a
    // move. Example: a move dialog over two files yields CopyOrMoveOperation(files, chosen target,
    // true).
    return new CopyOrMoveOperation(ModelUtils.getFiles(items), getTarget(), !copy);
  }
}
