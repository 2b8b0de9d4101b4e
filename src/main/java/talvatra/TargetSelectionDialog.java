/*
 * Abstract base for dialogs that pick a target directory from a working-copy tree. Subclasses
 * supply extra content, the initial target, the validation rule and the command. createContents
 * fills the tree from the working-copy root and preselects the initial target while the updating
 * flag suppresses validation, then sets the first status. Each tree selection goes through accept,
 * which mirrors the selected path into the text field and refreshes the message from getError.
 * cancel2 stores the selected node, which getTarget returns afterwards.
 */
package talvatra;

import java.util.Collection;
import java.util.List;

import com.miratra.app.gui.ControlFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for choosing a target directory.
 */
abstract class TargetSelectionDialog extends ExtendedDialog implements CollectionConsumer {
  private final StatusViewPanel statusPanel;
  private final WorkingCopyModel parentFolder;
  private final ViewContext context;
  private final List sourceFiles;
  /**
   * Stays null until cancel2 copies in the selected node.
   */
  private RepositoryLocation target;
  private SingleLineTextField targetChooser;
  /**
   * True only while createContents preselects the initial target. During that time getError
   * returns null.
   */
  private boolean updating;

  protected abstract void fillContent(Composite parent, GridBuilder builder);

  protected abstract DirectoryNodeStatus getInitialTarget();

  /**
   * Returns an error message for the selected directory. A null result is treated as valid, as the
   * setStatus call in createContents shows.
   */
  protected abstract String checkTarget(DirectoryNodeStatus modelRoot,
                                               List sourceFiles);

  protected abstract CommandFactory createOperation();


  protected TargetSelectionDialog(WorkingCopyModel parentFolder,
                                  List sourceFiles,
                                  ViewContext context,
                                  String title, String message,
                                  String okAccelerator,
                                  String cancelAccelerator,
                                  Image wizardTitleImage,
                                  DialogHost owner) {
    super(
      SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE,
      okAccelerator, cancelAccelerator, wizardTitleImage, owner);

    // The argument indexes in these messages count from 0, so owner, the ninth parameter, is index
    // 8.
    if (parentFolder == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter must not be null");
    }
    if (sourceFiles == null) {
      throw new IllegalArgumentException(
        "Argument 1 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException(
        "Argument 2 for @NotNull parameter must not be null");
    }
    if (owner == null) {
      throw new IllegalArgumentException(
        "Argument 8 for @NotNull parameter must not be null");
    }

    this.parentFolder = parentFolder;
    this.sourceFiles = sourceFiles;
    this.context = context;

    setTitle(title);
    getHeader().setText(message);
    getHeader().setIcon(null);

    // Built in the constructor, so the panel exists before createContent asks it for a control.
    statusPanel = new StatusViewPanel(context.getTagBranchLayouts());
  }

  @Override
  protected Control createContent(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter must not be null");
    }

    final Composite content = ControlFactory.createComposite(parent);

    final Control control = statusPanel.createControl(content,
      new Point(300, 200));

    // Registers this dialog as the selection listener, so each selection change reaches accept.
    statusPanel.getPopup().addSelectionListener(this);

    targetChooser = SingleLineTextField.createSingleLine(CopyMoveTexts.getTargetDirectoryLabel(), content);

    // The grid has three columns (fixed, padding, resizable) and three rows (resizable, gap,
    // fixed). The tree goes in row 0 and the target field in row 2, below the gap.
    final GridBuilder builder = new GridBuilder(content);
    builder.addColumnFixed();
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();
    builder.addRowResizable();
    builder.addDefaultRowGap();
    builder.addRowFixed();

    builder.placeControl(control, 0, 0, 1, 3);
    builder.placeControl(targetChooser, 2, 0);

    // Fill specialized content
    fillContent(content, builder);

    if (content == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return content;
  }

  @Override
  protected void createContents(Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter must not be null");
    }

    super.createContents(shell);

    updating = true;
    try {
      // The initial target must be non-null and must belong to the same working-copy model that
      // fills the tree.
      DirectoryNodeStatus root = Diagnostics.checkNotNull(getInitialTarget());
      Diagnostics.check(root.getModel() == parentFolder);

      statusPanel.setStatusItem((DirectoryNodeStatus) parentFolder.getRoot(), new FilteredChildLister(context.getSelectionSource()));

      ObservableTreeNode initialTarget = TreeSelections.pathTo(statusPanel.getPopup(), root);

      statusPanel.getPopup().setSelection(initialTarget);
    } finally {
      // Reset in finally, so a failed check cannot leave validation switched off.
      updating = false;
    }

    // The second argument is true only when getError finds no problem with the preselected target.
    setStatus(null, getError() == null);
  }

  @Override
  protected void cancel2() {
    // Requires a selection here and fails through Diagnostics when there is none.
    DirectoryNodeStatus selection = Diagnostics.checkNotNull(statusPanel.getSelected());

    this.target = selection.getNode();

    super.cancel2();
  }

  public void accept(Collection selected) {
    if (selected == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter must not be null");
    }

    DirectoryNodeStatus selection = statusPanel.getSelected();
    // Shows an empty field when nothing is selected.
    String path = selection != null ? selection.getFile().getPath() : "";

    targetChooser.setText(path);

    updateMessage();
  }

  protected void updateMessage() {
    setMessage(getError());
  }

  protected RepositoryLocation getTarget() {
    return target;
  }

  /**
   * Returns null while updating, a fixed prompt when nothing is selected, and otherwise the
   * subclass's checkTarget result for the selection.
   */
  private String getError() {
    if (updating) {
      return null;
    }

    DirectoryNodeStatus selection = statusPanel.getSelected();
    if (selection == null) {
      return "Please select a target directory.";
    } else {
      return checkTarget(selection, sourceFiles);
    }
  }
}
