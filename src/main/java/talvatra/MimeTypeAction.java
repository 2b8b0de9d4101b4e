package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for a MIME type and sets it as svn:mime-type on the selected files.
 */
public final class MimeTypeAction extends SingleSelectionAction
{
  public MimeTypeAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext context)
  {
    super(actionContext, context);
    // Registers itself so that it hears of changes to the selection context.
    actionContext.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    // Offered for exactly the selections that can be deleted.
    return selection.isDeletable();
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  { }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    // The files are taken before the dialog opens, so the property goes to what was selected when
    // the action ran.
    final List files = ModelUtils.getFiles(selection.getItems());
    // The dialog starts with an empty value.
    final NameInputDialog dialog = new NameInputDialog("", "MIME Type", "Change MIME type", "Enter the MIME type for the selected files.", "MIME type", "Set", this.context.getWindow());
    dialog.openWithResultHandler(new PrimaryChoiceListener()
    {
      // Only the primary choice sets the property; any other way of closing the dialog sets
      // nothing.
      @Override
      protected void onPrimary()
      {
        final SvnPropertySetter setter = new SvnPropertySetter(files, "svn:mime-type", dialog.getValue(), Depth.DEFAULT, true, false, context.getWorkingCopy());
        CommandExecution.execute(context, setter, ViewSpec.create("Set MIME Type"));
      }
    });
  }
}
