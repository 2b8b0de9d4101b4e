/*
 * Action that shows the remote state column and schedules a remote state refresh through
 * CommandWrapper. runRefresh takes the paths and the recursion from the options' scope. For ROOT
 * it takes all root paths and recurses. Otherwise it takes the single selected node and recurses
 * for SELECTED_RECURSIVE, or follows the status provider for other scopes. create returns null
 * when the view model is unavailable.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RefreshStatusAction extends SingleSelectionAction
{
	public static RefreshStatusAction create( @NotNull ActionSelectionContext context, @NotNull ActionSelection contextToUse, @NotNull ProjectView statusProvider, @NotNull StatusOptions options, @NotNull ViewContext viewContext, @NotNull Logger4 progressTracker )
	{
		if ( !viewContext.getViewModel().isAvailable() )
		{
			return null;
		}

		return new RefreshStatusAction( context, contextToUse, statusProvider, options, viewContext, progressTracker );
	}


	private final ActionSelection actionSelection;
	private final ProjectView statusProvider;
	private final StatusOptions options;
	private final Logger4 progressTracker;

	private RefreshStatusAction( @NotNull ActionSelectionContext context, @NotNull ActionSelection contextToUse, @NotNull ProjectView statusProvider, @NotNull StatusOptions options, @NotNull ViewContext viewContext, @NotNull Logger4 progressTracker )
	{
		super( context, viewContext );

		this.actionSelection = contextToUse;
		this.statusProvider = statusProvider;
		this.options = options;
		this.progressTracker = progressTracker;
		context.register( this );
	}

	@Override
	protected boolean isApplicable( ListSelection selection, ItemSelection items )
	{
		// Applicable when the items report a single available, editable entry or when the list
		// selection reports itself restricted; an unrestricted list with no such item disables the
		// action.
		final boolean hasSingleSelected = items.isSingleAvailable( true ) && items.canEdit( true );
		final boolean rootIsSelected = selection.isRestricted();

		return hasSingleSelected || rootIsSelected;
	}

	@Override
	protected void performOnList( ActionSelectionContext context, ListSelection selection )
	{
		// The column is shown before the refresh is scheduled, and both paths read the event from
		// the action's context rather than the passed selection.
		RemoteStateColumn.setColumnVisible( true, actionSelection );
		runRefresh( this.context.getSelectionEvent() );
	}

	@Override
	protected void performOnItems( ActionSelectionContext context, ItemSelection items )
	{
		RemoteStateColumn.setColumnVisible( true, actionSelection );
		runRefresh( this.context.getSelectionEvent() );
	}

	private void runRefresh( ProjectWorkingCopies event )
	{
		final StatusScope statusScope = options.getScope();

		List pathsToRefresh;
		boolean recursive;

		if ( statusScope == StatusScope.ROOT )
		{
			pathsToRefresh = ( Diagnostics.checkNotNull( event.getRoot() ) ).getPaths();
			recursive = true;
		}
		else
		{
			// The node comes from the context's selection provider, not from the passed selection;
			// with no single node nothing is scheduled, but the column has already been made
			// visible.
			final DirectoryNodeStatus selected = SelectionUtils.getSingleNode( context.getSelectionProvider().getSelection( false ) );
			if ( selected == null )
			{
				return;
			}
			pathsToRefresh = Collections.singletonList( selected.getNode() );

			if ( statusScope == StatusScope.SELECTED_RECURSIVE )
			{
				recursive = true;
			}
			else
			{
				// SELECTED_VIEW, and any other scope that is not ROOT, follows the status
				// provider's recursive setting.
				recursive = statusProvider.isRecursive();
			}
		}

		final RemoteStateRefresher task = RemoteStateRefresher.create( event, pathsToRefresh, recursive, options, context.getProjectModel(), progressTracker, context.getWindow() );
		CommandWrapper.register( context, task );
	}
}
