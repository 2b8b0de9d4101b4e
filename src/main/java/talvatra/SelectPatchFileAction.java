/*
 * Action that, for one selected item that can merge, asks the user for a .diff or .patch file and
 * passes the chosen file to PatchFileChooserCallback, which runs the apply operation. create
 * returns no action at all while the view model is disabled. The package-private fields
 * actionContext, controller and filter are read by that callback to build its service context. The
 * list and node variants of perform throw AssertionFailure.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectPatchFileAction extends MultiSelectionAction
{
  /**
   * Callers must handle a null result, which is returned when the view model is disabled.
   */
  @Nullable
  public static SelectPatchFileAction create (ActionContext actionContext, ContextHolder actionController, DialogBuilderFactory dialogsFactory, @NotNull ActionSelectionContext context, @NotNull ViewContext viewContext, @NotNull PatchOptionsOwner settingsProvider)
  {
    if (!viewContext.getViewModel ().isEnabled ())
    {
      return null;
    }

    return new SelectPatchFileAction (actionContext, actionController, dialogsFactory, context, viewContext, settingsProvider);
  }

  final ActionContext actionContext;
  final ContextHolder controller;
  final DialogBuilderFactory filter;

  private final PatchOptionsOwner settingsProvider;

  private SelectPatchFileAction (ActionContext actionContext, ContextHolder actionController, DialogBuilderFactory dialogsFactory, @NotNull ActionSelectionContext context, @NotNull ViewContext nodeInfo, @NotNull PatchOptionsOwner settingsProvider)
  {
    super (context, nodeInfo);
    this.actionContext = actionContext;
    controller = actionController;
    this.filter = dialogsFactory;
    this.settingsProvider = settingsProvider;
    // The action registers itself as a listener on the selection context it was built with.
    context.addListener (this);
  }

  @Override
  protected boolean isApplicable (@NotNull ListSelection list, @NotNull ItemSelection items, @NotNull ResourceSelection resources)
  {
    // Applicable only when exactly one item is available and that item can merge.
    return items.isSingleAvailable (true) && items.canMerge (true);
  }

  @Override
  protected void performOnList (@NotNull ActionSelectionContext context, @NotNull ListSelection list)
  {
    throw new AssertionFailure ();
  }

  @Override
  protected void performOnItems (@NotNull ActionSelectionContext context, @NotNull ItemSelection items)
  {
    // this.context refers to the inherited field, which the parameter of the same name shadows.
    final DialogHost dialogs = this.context.getHost ();

    // checkNotNull guards the single item that isApplicable required to be available.
    final DirectoryNodeStatus source = Diagnostics.checkNotNull (items.getSingle ());

    final FileDialogs.ForSelect fileDialog = FileDialogs.open (new TokenizedPath ("Patch Files (*.diff, *.patch)", "*.diff;*.patch"), new FileDialogTitle ("Select Patch File"), "Select Patch File");

    // The file dialog starts from the stored output file, which is null until one has been set.
    final File lastFile = settingsProvider.getPatchOptions ().getOutputFile ();
    fileDialog.show (lastFile, dialogs, new PatchFileChooserCallback (this, source, dialogs));
  }

  @Override
  protected void performOnNode (@NotNull ActionSelectionContext context, @NotNull ResourceSelection resources)
  {
    throw new AssertionFailure ();
  }
}
