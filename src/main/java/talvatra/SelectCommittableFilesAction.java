/*
 * Action that narrows a table to the items whose status is committable, leaving out unchanged
 * ones. create returns null when the view model is unavailable, and the constructor registers the
 * action with its context. The action is allowed only when the base check passes, a project is
 * selected and the table has a non-empty selection. Running it filters all of the table's items,
 * not just the selected ones.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SelectCommittableFilesAction extends ActionBase
{
  private final ProjectProvider selection;
  private final ActionSelection table;
  /**
   * Committable statuses, excluding unchanged entries.
   */
  private final Set committableTypes = EntryStatusKind.minus( StatusSets.committable( true ), EntryStatusKind.unchanged );

  public static SelectCommittableFilesAction create( ActionSelectionContext actionContext, ViewContext viewContext, ActionSelection table, ProjectProvider selection )
  {
    if ( !viewContext.getViewModel().isAvailable() )
    {
      return null;
    }

    return new SelectCommittableFilesAction( actionContext, table, selection );
  }

  private SelectCommittableFilesAction( @NotNull ActionSelectionContext actionContext, @NotNull ActionSelection table, @NotNull ProjectProvider selection )
  {
    super( actionContext );

    this.table = table;
    this.selection = selection;

    // Registering here means every instance is attached to its context as soon as it is built.
    actionContext.setAction( this );
  }

  protected boolean isAllowed( @NotNull ActionSelectionContext actionContext )
  {
    if ( !super.isAllowed( actionContext ) )
    {
      return false;
    }

    if ( selection.getProject() == null )
    {
      return false;
    }

    List selectionResult = table.getSelection();
    if ( selectionResult == null || selectionResult.isEmpty() )
    {
      return false;
    }

    return true;
  }

  protected void execute( @NotNull ActionSelectionContext actionContext )
  {
    List filtered = new ArrayList();

    List items = table.getItems();
    // Keeps the table's order. Each item must be a FileEntryStatus, or the cast throws
    // ClassCastException.
    for ( int i = 0; i < items.size(); i++ )
    {
      FileEntryStatus entry = (FileEntryStatus)items.get( i );
      if ( committableTypes.contains( entry.getStatus() ) )
      {
        filtered.add( entry );
      }
    }

    // Replaces the whole item list and then refreshes, so items whose status is outside
    // committableTypes disappear from the table.
    table.setItems( filtered );
    table.refresh();
  }
}
