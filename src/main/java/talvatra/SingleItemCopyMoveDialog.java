/*
 * Copy or move dialog for one file or directory that also asks for a new name. It reuses
 * CopyMoveDialog with a one-element item list and adds a New Name field whose edits refresh the
 * dialog message. It starts at the item's parent and validates the entered name against the chosen
 * target. The name is captured in cancel2 and combined with the target in createOperation, so
 * cancel2 must run before createOperation.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

// Single file/directory and copy/move
final class SingleItemCopyMoveDialog extends CopyMoveDialog
    implements ChangeListener2
{
  /**
   * item is the single entry, nameField exists only after fillContent, and newName holds the text
   * captured in cancel2.
   */
  private final AbstractStatus item;
  private final boolean copy;
  private AbstractTextField nameField;
  private String newName;
  /**
   * Raised while the dialog fills in the name itself, so onChanged ignores that change.
   */
  private boolean updatingName;

  /**
   * Entries get the file texts and a directory node gets the directory texts; both share the copy
   * or move action name and icon.
   */
  public static SingleItemCopyMoveDialog createForEntry(boolean copy, WorkingCopyModel workingCopy, FileEntryStatus entry, ViewContext viewContext, DialogHost host) {
    if (workingCopy == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (entry == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (host == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if (copy)
      return new SingleItemCopyMoveDialog(workingCopy, entry, viewContext, CopyMoveTexts.getCopyFileTitle(), CopyMoveTexts.getCopyActionName(), true, CopyMoveTexts.getCopyFileHeader(), CopyMoveTexts.getFileTargetHint(), Icons.getCopyIcon(), host);
    else
      return new SingleItemCopyMoveDialog(workingCopy, entry, viewContext, CopyMoveTexts.getMoveFileTitle(), CopyMoveTexts.getMoveActionName(), false, CopyMoveTexts.getMoveFileHeader(), CopyMoveTexts.getFileTargetHint(), Icons.getMoveIcon(), host);
  }

  public static SingleItemCopyMoveDialog createForSet(boolean copy, WorkingCopyModel workingCopy, DirectoryNodeStatus set, ViewContext viewContext, DialogHost host) {
    if (workingCopy == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (set == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (host == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if (copy)
      return new SingleItemCopyMoveDialog(workingCopy, set, viewContext, CopyMoveTexts.getCopyDirectoryTitle(), CopyMoveTexts.getCopyActionName(), true, CopyMoveTexts.getCopyDirectoryHeader(), CopyMoveTexts.getDirectoryTargetHint(), Icons.getCopyIcon(), host);
    else
      return new SingleItemCopyMoveDialog(workingCopy, set, viewContext, CopyMoveTexts.getMoveDirectoryTitle(), CopyMoveTexts.getMoveActionName(), false, CopyMoveTexts.getMoveDirectoryHeader(), CopyMoveTexts.getDirectoryTargetHint(), Icons.getMoveIcon(), host);
  }

  private SingleItemCopyMoveDialog(WorkingCopyModel workingCopy, AbstractStatus item, ViewContext viewContext, String title, String actionName, boolean copy, String description, String text, Image icon, DialogHost host)
  {
    // The superclass sees a one-element list holding item.
    super(workingCopy, Collections.singletonList(item), viewContext, title, actionName, copy, description, text, icon, host);
    if (workingCopy == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (item == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (host == null)
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    this.item = item;
    this.copy = copy;
  }

  @Override
  protected void fillContent(Composite composite, GridBuilder builder)
  {
    // The field reports its changes to this dialog through onChanged.
    nameField = SingleLineTextField.createSingleLine("New Name", composite);
    nameField.initialize();
    nameField.addListener(this);
    BindingContext context = BindingContext.create();
    nameField.setDocument(context);
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.placeControl(nameField, 4, 0);
  }

  @Override
  protected void createContents(Shell shell)
  {
    if (shell == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The name is prefilled with the item's display name only after super.createContents.
    // updatingName is raised around it so the prefill does not trigger updateMessage.
    super.createContents(shell);
    updatingName = true;
    nameField.setText(item.getDisplayName());
    updatingName = false;
  }

  @Override
  protected void setInitialFocus()
  {
    nameField.focus();
  }

  @Override
  protected void cancel2()
  {
    // Stores the field text before the superclass runs, since createOperation reads newName and
    // not the field.
    newName = nameField.getText();
    super.cancel2();
  }

  public void onChanged(AbstractEditor abstractEditor)
  {
    if (abstractEditor == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Only edits to nameField refresh the message, not the prefill.
    if (abstractEditor == nameField && !updatingName)
      updateMessage();
  }

  @Override
  public CommandFactory createOperation()
  {
    // The full destination is the chosen directory plus newName. Example: item w/a.txt, target
    // w/sub and name b.txt give w/sub/b.txt, which is moved when copy is false.
    RepositoryLocation target = RepositoryLocation.child(getTarget(), newName);
    List list = Collections.singletonList(item.getNode());
    return new CopyOrMoveOperation(list, target, !copy);
  }

  // Parent directory of the item
  @Override
  protected DirectoryNodeStatus getInitialTarget()
  {
    // The parent location is looked up in the item's context and cast to DirectoryNodeStatus.
    RepositoryLocation parent = item.getNode().requireParent();
    return (DirectoryNodeStatus)item.getContext().getNode(parent.getPath());
  }

  @Override
  protected String checkTarget(DirectoryNodeStatus target, List items)
  {
    if (target == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (items == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // Checks run in order and the first failure wins: missing name, invalid characters, a
    // destination equal to the item's own location, then an existing file or directory. Example:
    // for w/a.txt with target w and name a.txt, the result is the different-name message. Null
    // means the name is accepted.
    String name = nameField.getEnteredText();
    String kind = !item.isDirectory() ? "file" : "directory";
    if (name == null)
      return "Please enter a valid " + kind + " name.";
    if (!ModelUtils.isValidName(name))
      return "The entered " + kind + " name contains invalid characters.";
    RepositoryLocation original = item.getNode();
    if (RepositoryLocation.child(target.getNode(), name).equals(original))
      return "Please enter a different " + kind + " name.";
    File file = RepositoryLocation.child(target.getNode(), name).toFile();
    if (file.exists())
    {
      // kind describes the item and otherKind the entry already on disk, so moving a file onto an
      // existing directory name reports a directory.
      String otherKind = FileTypeUtil.isRealDirectory(file, true) ? "directory" : "file";
      return "There already exists a " + otherKind + " with the same name.";
    }
    return null;
  }
}
