/*
 * Action that hides the remote state column and then refreshes every working copy model under the
 * selection event's root, followed by one update of the working copies. Instances come only from
 * create, which returns null when the view model is unavailable. The constructor registers the
 * action with its selection context.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class ClearPendingAction extends SingleSelectionAction
{
	public static ClearPendingAction create( @NotNull ActionSelectionContext context, @NotNull ActionSelection contextToUse, @NotNull ViewContext viewContext )
	{
		if ( !viewContext.getViewModel().isAvailable() )
		{
			return null;
		}

		return new ClearPendingAction( context, contextToUse, viewContext );
	}

	/**
	 * Each root entry is cast to WorkingCopyModel and gets refreshAll, and update runs once after
	 * the loop has finished.
	 */
	public static void clearPending( ProjectWorkingCopies context )
	{
		final EntryList root = Diagnostics.checkNotNull( context.getRoot() );
		for ( final Iterator it = root.iterator(); it.hasNext(); )
		{
			final WorkingCopyModel pendItem = ( WorkingCopyModel ) it.next();

			pendItem.refreshAll();
		}

		context.update();
	}


	private final ActionSelection actionSelection;

	private ClearPendingAction( @NotNull ActionSelectionContext context, @NotNull ActionSelection contextToUse, @NotNull ViewContext viewContext )
	{
		super( context, viewContext );

		this.actionSelection = contextToUse;
		context.register( this );
	}

	@Override
	protected boolean isApplicable( ListSelection context, ItemSelection items )
	{
		// The action applies to any selection, including an empty one.
		return true;
	}

	@Override
	protected void performOnList( ActionSelectionContext context, ListSelection selection )
	{
		// The list and item paths do the same thing and ignore the selection passed in, reading
		// the event from the action's own context.
		RemoteStateColumn.setColumnVisible( false, actionSelection );
		clearPending( this.context.getSelectionEvent() );
	}

	@Override
	protected void performOnItems( ActionSelectionContext context, ItemSelection selection )
	{
		RemoteStateColumn.setColumnVisible( false, actionSelection );
		clearPending( this.context.getSelectionEvent() );
	}
}
