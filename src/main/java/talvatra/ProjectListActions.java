package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of the project list: open, reorder, rename and delete the selected project, and add
 * a new group.
 */
final class ProjectListActions
{
	private ProjectListActions()
	{
	}

	@NotNull
	public static Action createOpen( @NotNull ActionSelectionContext context, @NotNull ViewContext viewContext, @NotNull ActionSelection selection, @NotNull ProjectView view, @NotNull RefreshCallback callback )
	{
		return new ProjectListAction( context, selection, view, callback )
		{
			@Override
			protected boolean isAllowed( ActionSelectionContext actionContext )
			{
				// Open is not offered for the project the view already shows.
				return getSelectedProject() != null && getSelectedProject() != this.view.getProject();
			}

			@Override
			protected void perform( WorkingCopyProject project )
			{
				this.view.setProject( project, null );
			}
		};
	}

	@NotNull
	public static Action createMoveUp( @NotNull ActionSelectionContext context, @NotNull ActionSelection selection, @NotNull ProjectView view, @NotNull RefreshCallback callback )
	{
		// A delta of -1 moves the project up one place and 1 moves it down one place.
		return new MoveAction( context, selection, view, callback, -1 );
	}

	@NotNull
	public static Action createMoveDown( @NotNull ActionSelectionContext context, @NotNull ActionSelection selection, @NotNull ProjectView view, @NotNull RefreshCallback callback )
	{
		return new MoveAction( context, selection, view, callback, 1 );
	}

	@NotNull
	public static Action createRename( @NotNull ActionSelectionContext context, @NotNull final ViewContext viewContext, @NotNull ActionSelection selection, @NotNull ProjectView view, @NotNull RefreshCallback callback )
	{
		return new ProjectListAction( context, selection, view, callback )
		{
			@Override
			protected void perform( final WorkingCopyProject project )
			{
				// The dialog opens with the current name filled in.
				final NameInputDialog dialog = new NameInputDialog( project.getName(), "Rename Project", "Rename the project", "Enter the new name of the project.", "Name", "Rename", viewContext.getWindow() );
				dialog.openWithResultHandler( new PrimaryChoiceListener()
				{
					@Override
					protected void onPrimary()
					{
						// The project changes only when the primary choice is made. refreshItem
						// updates that one row, and changed() then runs the refresh callback.
						project.setName( dialog.getValue() );
						view.getProjectList().refreshItem( project );
						changed();
					}
				} );
			}
		};
	}

	@NotNull
	public static Action createDelete( @NotNull ActionSelectionContext context, @NotNull ActionSelection selection, @NotNull ProjectView view, @NotNull RefreshCallback callback )
	{
		return new ProjectListAction( context, selection, view, callback )
		{
			@Override
			protected void perform( WorkingCopyProject project )
			{
				// The view is cleared first, so that it does not keep showing a project that is no
				// longer in the list.
				if( this.view.getProject() == project )
				{
					this.view.setProject( null, null );
				}
				this.view.getProjectList().removeProject( project );
				changed();
			}
		};
	}

	@NotNull
	public static Action createNewGroup( @NotNull ActionSelectionContext context, @NotNull ActionSelection selection, @NotNull final ProjectView view, @NotNull final RefreshCallback callback )
	{
		final ActionBase action = new ActionBase( context )
		{
			@Override
			protected void execute( Object actionContext )
			{
				final NameInputDialog dialog = new NameInputDialog( "", "New Group", "New project group", "Enter the name of the new group.", "Name", "Create", view.getSelectionProvider().getWindow() );
				dialog.openWithResultHandler( new PrimaryChoiceListener()
				{
					@Override
					protected void onPrimary()
					{
						view.getProjectList().addGroup( new ProjectGroup( dialog.getValue() ) );
						callback.refresh();
					}
				} );
			}
		};
		// The action registers with the context itself, because it does not extend
		// ProjectListAction, whose constructor does that.
		context.addListener( action );
		return action;
	}

	private abstract static class ProjectListAction extends ActionBase
	{
		private final ActionSelection selection;
		protected final ProjectView view;
		private final RefreshCallback callback;

		ProjectListAction( ActionSelectionContext context, ActionSelection selection, ProjectView view, RefreshCallback callback )
		{
			super( context );
			this.selection = selection;
			this.view = view;
			this.callback = callback;
			// Registering here means that subclasses need not register themselves.
			context.addListener( this );
		}

		@Nullable
		protected final WorkingCopyProject getSelectedProject()
		{
			final Object value = selection.getSelectedNode();
			// The selection may be a tree node that wraps the project, or the project itself.
			// Anything else gives null.
			if( value instanceof ProjectNode && ( ( ProjectNode )value ).getProject() instanceof WorkingCopyProject )
			{
				return ( WorkingCopyProject )( ( ProjectNode )value ).getProject();
			}
			return value instanceof WorkingCopyProject ? ( WorkingCopyProject )value : null;
		}

		@Override
		protected boolean isAllowed( ActionSelectionContext context )
		{
			return getSelectedProject() != null;
		}

		@Override
		protected void execute( Object context )
		{
			// The selection is read again at run time, and nothing happens when it no longer holds
			// a working-copy project.
			final WorkingCopyProject project = getSelectedProject();
			if( project != null )
			{
				perform( project );
			}
		}

		protected final void changed()
		{
			callback.refresh();
		}

		protected abstract void perform( WorkingCopyProject project );
	}

	private static final class MoveAction extends ProjectListAction
	{
		private final int delta;

		MoveAction( ActionSelectionContext context, ActionSelection selection, ProjectView view, RefreshCallback callback, int delta )
		{
			super( context, selection, view, callback );
			this.delta = delta;
		}

		@Override
		protected boolean isAllowed( ActionSelectionContext context )
		{
			final WorkingCopyProject project = getSelectedProject();
			if( project == null )
			{
				return false;
			}
			final java.util.List items = view.getProjectList().getModel().getItems();
			// This index is the project's position in the model plus delta. A project at 0 with
			// delta -1 gives -1, so the move is refused.
			final int index = items.indexOf( project ) + delta;
			return index >= 0 && index < items.size();
		}

		@Override
		protected void perform( WorkingCopyProject project )
		{
			// The refresh and the callback run only when the model actually moved the item.
			if( view.getProjectList().getModel().move( project, delta ) )
			{
				view.getProjectList().refreshItem( project );
				changed();
			}
		}
	}
}
