/*
 * List action for changing svn:executable. It applies when the list selection is deletable,
 * collects the files of the selected items and registers an ExecutablePropertyLoader, which reads
 * the current values before the dialog opens.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ExecutablePropertyAction extends SingleSelectionAction
{
  public ExecutablePropertyAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext context)
  {
    super(actionContext, context);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    return selection.isDeletable();
  }

  /**
   * Item selections are accepted but do nothing; only the list path registers a command.
   */
  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  { }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    CommandWrapper.register(this.context, new ExecutablePropertyLoader(ModelUtils.getFiles(selection.getItems()), this.context));
  }
}
