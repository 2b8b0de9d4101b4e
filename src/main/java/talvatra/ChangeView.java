/*
 * Builds and shows the apply-patch preview window for a patch source tree. The window holds a
 * split layout with an optional problems pane listing patchFiles, a directories pane and a files
 * pane, plus the toolbars and actions of ApplyPatchPreviewView. createContentControl creates the
 * tree controller, the layout and the panels. configureShell builds the preview view from those
 * fields; createControl and onShown then use it, and onDeactivate and disposeContent tear things
 * down. The panels read and write this object through its package-private fields.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.TextResources;
import com.miratra.app.gui.R;
import com.miratra.app.gui.ViewPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

final class ChangeView extends ProgressPanel
{
  final RelativePathModel pathModel;
  @NotNull
  private final String outputPath;
  @NotNull
  private final PathTreeDirectory patchSource;
  /**
   * Entries listed in the problems pane. If this list is empty, that pane is left out and its
   * window action is disabled.
   */
  @NotNull
  final List patchFiles;
  @NotNull
  private final ServiceContext context;
  @NotNull
  private final TextResources messages;
  /**
   * Starts as FileTreeUtils.collectAll(patchSource); the checkbox column edits it and
   * ApplyPatchAction receives it.
   */
  @NotNull
  final Set selectedFiles;
  @NotNull
  final SettingsStore listenerSupport;
  private SplitLayout layout;
  /**
   * Assigned by ChangeTreeModel.createTreePanel and null until then.
   */
  ToolBar toolBar;
  ActionSelection fileTreeController;
  private TrackedSelectionModel treeModel;
  ApplyPatchPreviewView previewView;

  /**
   * Takes the dialog builder and the formatter from the context, then shows a new view with the
   * window settings stored under the child applyPatch.
   */
  public static void show (PathTreeDirectory patchSource, File file, List patchFiles, RepositoryLocation location, ServiceContext context)
  {
    final DatedLicense license = context.getEventBus ();
    // The license must enable the preview before the window is built.
    Diagnostics.check (license.isEnabled ());

    final DialogBuilder operation = context.getMessages ().createBuilder ();
    final UiSettings uiSettings = context.getUiSettings ();
    final TextResources messages = uiSettings.getFormatter ();

    new ChangeView (file, patchSource, location, patchFiles, context, operation, messages).show (uiSettings.getWindowSettings ().getChild ("applyPatch"));
  }

  private ChangeView (File file, PathTreeDirectory patchSource, RepositoryLocation location, List patchFiles, ServiceContext context, DialogBuilder operation, TextResources messages)
  {
    super (context.getSettings (), null, operation);
    this.pathModel = new RelativePathModel ();
    this.listenerSupport = SettingsStore.create ();
    this.patchSource = patchSource;
    this.patchFiles = patchFiles;
    this.context = context;
    this.messages = messages;
    selectedFiles = FileTreeUtils.collectAll (patchSource);
    // Fixed once here; createFileTreeController hands it to the tree's cell renderer.
    outputPath = location.toFile ().getAbsolutePath ();
    // The title carries the patch file's absolute path, built by
    // PatchDialogTitles.getPreviewTitle.
    setTitle (PatchDialogTitles.getPreviewTitle (file.getAbsolutePath ()));
  }

  @Override
  protected void configureShell (Shell shell)
  {
    // Needs treeModel, fileTreeController and layout from createContentControl, and toolBar from
    // ChangeTreeModel.createTreePanel. If those have not run yet, nulls are passed on.
    previewView = new ApplyPatchPreviewView (selectedFiles, treeModel, fileTreeController, getMenuContributor (), context, shell, getHost (), messages, pathModel, layout, patchFiles.size () > 0);
    previewView.initialize ();
    previewView.populateToolBar (toolBar);
  }

  @Override
  protected void setBusy (boolean aBusy)
  {
  }

  @Override
  protected void onShown (Shell shell)
  {
    // previewView is set only in configureShell, which must run before this, createControl and
    // disposeContent.
    previewView.applyState (getMenuContributor ());
  }

  @Override
  protected Control createControl (@NotNull Shell shell)
  {
    // The preview view's main toolbar serves as this window's top control.
    return previewView.createToolBar (shell);
  }

  @Override
  protected void disposeContent ()
  {
    // The view is released before the base class disposes the content.
    previewView.release ();
    super.disposeContent ();
  }

  @Override
  protected Control createContentControl (Composite parent)
  {
    final Composite panel = R.createPanel (parent);

    // The controller is created before any panel is added, because the panels read
    // fileTreeController when they build their controls.
    createFileTreeController ();
    layout = new ApplyPatchPreviewLayout (this, panel, context.getUiSettings ().getApplyPatchLayoutAccessor ());

    final FocusManager focusManager = new FocusManager ();
    // The problems pane is only docked when there are unpatchable entries; the layout leaves it out otherwise.
    if (patchFiles.size () > 0)
    {
      layout.add (createProblemsPanel (focusManager));
    }
    // The ids directories, files and problems match those used in
    // ApplyPatchPreviewLayout.createLayoutInfo and by the window actions.
    layout.add (createDirectoriesPanel (focusManager));
    layout.add (createFilesPanel (focusManager));
    // restoreLayout runs only after every panel has been added, so the restored arrangement can
    // place each of them.
    layout.restoreLayout ();

    fileTreeController.clear ();
    fileTreeController.setRoot (patchSource);
    // Wraps the controller after its source is set; configureShell passes it on as the file
    // selection.
    treeModel = new TrackedSelectionModel (fileTreeController);

    final GridBuilder descriptionBuilder = new GridBuilder (panel);

    descriptionBuilder.addColumnResizable ();
    // On macOS a default row gap is added above the resizable row that holds the layout.
    if (Platform2.isMacOs ())
      descriptionBuilder.addDefaultRowGap ();

    descriptionBuilder.placeControl (layout.getControl (), descriptionBuilder.addRowResizable (), 0);
    return panel;
  }

  @Override
  protected void onDeactivate (Shell shell)
  {
    super.onDeactivate (shell);
    // The layout is disposed, and so stored, after the base class has handled the shell.
    layout.dispose ();
  }

  private void createFileTreeController ()
  {
    final NodeProvider monitoredTree = new NodeProvider (new NodeNameProvider (), new ChildrenProvider ());
    final NodeNameProvider clearedTree = new NodeNameProvider ();
    // The renderer shows statuses relative to outputPath, and TreeProvider.create wraps
    // clearedTree as the one tree provider.
    fileTreeController = ActionSelection.create (new StatusTreeCellRenderer (outputPath), pathModel.createTraversal (), monitoredTree, clearedTree, new NodeNameProvider (), Collections.singletonList (TreeProvider.create (clearedTree)));
    // The controller starts with the selection taken from the context.
    fileTreeController.setSelected (context.getSelection ());
  }

  private ViewPage createProblemsPanel (FocusManager focusManager)
  {
    return new UnpatchableFilesPanel (this, "problems", "Unpatchable files", focusManager);
  }

  private ViewPage createDirectoriesPanel (FocusManager focusManager)
  {
    return new ChangeDirectoriesPanel (this, "directories", LogStrings.getDirectoriesLabel (), focusManager);
  }

  private ViewPage createFilesPanel (FocusManager focusManager)
  {
    return new ChangeTreeModel (this, "files", LogStrings.getFilesLabel (), focusManager);
  }

  /**
   * Called by the files pane, so the open-change action listens on the shared controller.
   */
  void addTreeListener (ActionSelection fileTree)
  {
    fileTree.addListener (new OpenSelectedChangeAction (this, fileTree));
  }
}
