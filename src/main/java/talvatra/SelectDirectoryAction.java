/*
 * Action that, for a list selection, calls ChangeRootPathsActions.selectCommonDirectory with the
 * roots from the context's selection event, the selected items and the table. create returns null
 * when the view model is unavailable, and the constructor registers the action with its context.
 * Item selections do nothing.
 */
package talvatra;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public final class SelectDirectoryAction extends SingleSelectionAction
{
  private final ActionSelection table;

  public static SelectDirectoryAction create( ActionSelectionContext actionContext, ActionSelection table, ViewContext viewContext )
  {
    if ( !viewContext.getViewModel().isAvailable() )
    {
      return null;
    }

    return new SelectDirectoryAction( actionContext, table, viewContext );
  }

  private SelectDirectoryAction( @NotNull ActionSelectionContext actionContext, @NotNull ActionSelection table, @NotNull ViewContext viewContext )
  {
    super( actionContext, viewContext );

    this.table = table;

    actionContext.setAction( this );
  }

  /**
   * Any list with at least one item qualifies; itemSelection is never consulted.
   */
  protected boolean isApplicable( ListSelection selection, ItemSelection itemSelection )
  {
    return selection.getItems().size() >= 1;
  }

  protected void performOnList( ActionSelectionContext actionContext, ListSelection selection )
  {
    // Copying the items into a HashSet collapses duplicates and drops their order before the
    // common directory is chosen.
    ChangeRootPathsActions.selectCommonDirectory(
        context.getSelectionEvent().getRoots(),
        new HashSet( selection.getItems() ),
        table,
        Flags.DEFAULT,
        Flags.DEFAULT,
        true
    );
  }

  protected void performOnItems( ActionSelectionContext actionContext, ItemSelection itemSelection )
  {
    // empty
  }
}
