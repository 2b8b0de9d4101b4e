package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the keyword substitution dialog for the selected files.
 */
public final class KeywordsAction extends SingleSelectionAction
{
  public KeywordsAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext context)
  {
    super(actionContext, context);
    // Registers this action with the context so that selection changes reach it.
    actionContext.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    // Applicable exactly when the list selection is deletable.
    return selection.isDeletable();
  }

  /**
   * Item selections do nothing; only a list selection opens the dialog.
   */
  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  { }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    CommandWrapper.register(this.context, new KeywordsQuery(ModelUtils.getFiles(selection.getItems()), this.context));
  }
}
