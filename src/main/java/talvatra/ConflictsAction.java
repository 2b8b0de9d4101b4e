package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Narrows the table to the entries that are in conflict.
 */
public final class ConflictsAction extends ActionBase
{
  private final ActionSelection table;

  /**
   * Returns null when the view model is not available, so callers must handle a null action.
   */
  public static ConflictsAction create( ActionSelectionContext actionContext, ActionSelection table, ViewContext viewContext )
  {
    // Without an available view model, no action is made.
    if ( !viewContext.getViewModel().isAvailable() )
    {
      return null;
    }

    return new ConflictsAction( actionContext, table );
  }

  private ConflictsAction( @NotNull ActionSelectionContext actionContext, @NotNull ActionSelection table )
  {
    super( actionContext );

    this.table = table;

    // The new action registers itself with its context.
    actionContext.setAction( this );
  }

  protected boolean isAllowed( @NotNull ActionSelectionContext actionContext )
  {
    // Also disabled when the table has no items at all.
    return super.isAllowed( actionContext ) && !table.getAllItems().isEmpty();
  }

  @Override
  protected void execute( Object actionContext )
  {
    List filtered = new ArrayList();

    // All items are scanned, not just the rows now shown, so running it again starts from the full
    // set.
    List items = table.getAllItems();
    for ( int i = 0; i < items.size(); i++ )
    {
      // Every item must be a FileEntryStatus, or the cast fails.
      FileEntryStatus entry = (FileEntryStatus)items.get( i );
      if ( entry.getKind() == EntryStatusKind.conflicted )
      {
        filtered.add( entry );
      }
    }

    // When nothing is in conflict, the table ends up empty.
    table.getTable().setRows( filtered );
  }
}
