package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ActionList;

/**
 * Shows the tree of the project list, to open, rename, delete, group and reorder its projects and groups.
 */
final class ProjectManagerAction extends Action
{
	private final ProjectSwitcher switcher;
	private final ProjectStore store;
	private final DialogHost host;

	public ProjectManagerAction( @NotNull ProjectSwitcher switcher, @NotNull ProjectStore store, @NotNull DialogHost host )
	{
		super( ProjectTexts.openWindowTitle() );
		this.switcher = switcher;
		this.store = store;
		this.host = host;
	}

	@Override
	protected void execute()
	{
		// Every project is cast to WorkingCopyProject, so a project of any other kind throws
		// ClassCastException.
		final Set open = new HashSet();
		for( final Object each : store.getProjects().getProjects() )
		{
			if( switcher.isOpen( ( WorkingCopyProject )each ) )
			{
				open.add( each );
			}
		}
		final ProjectSelectionModel marks = new ProjectSelectionModel();
		marks.setLinkedProjects( open );
		// Closing the dialog does nothing more, because each command has already saved its change.
		new ManagerDialog( marks ).open( DialogResultHandler.NO_OP );
	}

	/**
	 * The project manager: the project tree dialog with the commands on its groups and projects; each change is saved at once.
	 */
	final class ManagerDialog extends ProjectTreeDialog implements ProjectNotifier
	{
		ManagerDialog( ProjectSelectionModel marks )
		{
			super( store.getProjects(), marks, host );
		}

		@Override
		protected void populate( ActionList commands )
		{
			super.populate( commands );
			// The rename action gets this dialog as its notifier, so a rename is saved through
			// notifyChanged.
			final RenameAction rename = new RenameAction( getModel().getSelectionModel(), this, store.getProjects(), host );
			rename.setLabel( "Rename" );
			commands.add( rename );
			commands.add( new DeleteCommand() );
			commands.add( new NewGroupCommand() );
			commands.add( new MoveCommand( UiStrings2.getMoveUpLabel(), -1 ) );
			commands.add( new MoveCommand( UiStrings2.getMoveDownLabel(), 1 ) );
		}

		@Override
		protected void performSelection( NamedItem item, Runnable closeAction )
		{
			switcher.switchTo( item, closeAction );
		}

		@Override
		public boolean isSelectable( NamedItem item )
		{
			return true;
		}

		/**
		 * Saves the project list and shows it again, with the changed group or project selected.
		 */
		public void notifyChanged( @NotNull Object item )
		{
			// The list is saved first, and the model is then rebuilt from it. The selection must
			// be looked up in the new tree, because the old nodes are replaced.
			store.saveProjects();
			getModel().setProjects( store.getProjects() );
			getModel().getTree().setSelection( find( ( ValueTreeNode )getModel().getTree().getInput(), item ) );
		}

		private ValueTreeNode find( ValueTreeNode node, Object item )
		{
			// Matching is by identity, searching depth first from the root. Groups come before the
			// project set in the root, so a project that is in a group is found there first. The
			// result is null when no node matches.
			final ProjectNode value = ( ProjectNode )node.requireValue();
			if( value.getGroup() == item || value.getProject() == item )
			{
				return node;
			}
			for( final Iterator it = node.getChildren().iterator(); it.hasNext(); )
			{
				final ValueTreeNode found = find( ( ValueTreeNode )it.next(), item );
				if( found != null )
				{
					return found;
				}
			}
			return null;
		}

		/**
		 * The group a project node is shown in; null for a group, the sorted group and its projects.
		 */
		private ProjectGroup parentGroup( ValueTreeNode node )
		{
			final ProjectNode value = ( ProjectNode )node.requireValue();
			// For a project, the parent node's value is its group. Under the project set that
			// value has no group, so the result is null.
			return value.getProject() != null ? ( ( ProjectNode )( ( ValueTreeNode )node.getParent() ).requireValue() ).getGroup() : null;
		}

		/**
		 * Deletes the selected groups and projects; a project shown in a group leaves that group only.
		 */
		private final class DeleteCommand extends NodeModelAdapter
		{
			DeleteCommand()
			{
				super( getModel().getSelectionModel() );
				setLabel( UiStrings2.getDeleteLabel() );
				getModel().getSelectionModel().addListener( this );
			}

			@Override
			protected boolean canPerform( Object selection )
			{
				final List nodes = ( ( NodeSelectionModel )selection ).getNodes();
				for( final Iterator it = nodes.iterator(); it.hasNext(); )
				{
					final ProjectNode value = ( ProjectNode )( ( ValueTreeNode )it.next() ).requireValue();
					// A project set node cannot be deleted, and selecting one disables the
					// command.
					if( value.getGroup() == null && value.getProject() == null )
					{
						return false;
					}
				}
				// An empty selection also disables the command.
				return !nodes.isEmpty();
			}

			@Override
			protected void performAction( Object selection )
			{
				Object item = null;
				for( final Iterator it = ( ( NodeSelectionModel )selection ).getNodes().iterator(); it.hasNext(); )
				{
					final ValueTreeNode node = ( ValueTreeNode )it.next();
					final ProjectNode value = ( ProjectNode )node.requireValue();
					// The parent is read before anything is removed.
					final ProjectGroup parent = parentGroup( node );
					// Only the last node's item is passed to notifyChanged, which runs once after
					// all deletions.
					item = value.getGroup() != null ? value.getGroup() : value.getProject();
					if( value.getGroup() != null )
					{
						store.getProjects().removeGroup( value.getGroup() );
					}
					else if( parent != null )
					{
						parent.remove( value.getProject() );
					}
					else
					{
						// A project selected under the project set is removed from the whole list,
						// and with it from every group.
						store.getProjects().removeProject( value.getProject().getNamedItem() );
					}
				}
				notifyChanged( item );
			}
		}

		/**
		 * Asks for the name of a new group and puts the selected projects into it.
		 */
		private final class NewGroupCommand extends NodeModelAdapter
		{
			NewGroupCommand()
			{
				super( getModel().getSelectionModel() );
				setLabel( "New Group" );
				getModel().getSelectionModel().addListener( this );
			}

			@Override
			protected void performAction( Object selection )
			{
				// The selection is taken before the dialog opens, so the group gets the projects
				// that were selected at that moment. Every selected item must be a Project, or the
				// cast below fails.
				final List projects = getModel().getSelectedItems( false );
				final NameInputDialog dialog = new NameInputDialog( "", "New Group", "New project group", "Enter the name of the new group.", "Name", "Create", host );
				dialog.openWithResultHandler( new PrimaryChoiceListener()
				{
					@Override
					protected void onPrimary()
					{
						final ProjectGroup group = new ProjectGroup( dialog.getValue() );
						for( final Iterator it = projects.iterator(); it.hasNext(); )
						{
							group.add( new ProjectNode( ( Project )it.next() ) );
						}
						store.getProjects().addGroup( group );
						notifyChanged( group );
					}
				} );
			}
		}

		/**
		 * Moves the selected group among the groups, or the selected project within its group, by delta places.
		 */
		private final class MoveCommand extends NodeModelAdapter
		{
			private final int delta;

			MoveCommand( String label, int delta )
			{
				super( getModel().getSelectionModel() );
				this.delta = delta;
				setLabel( label );
				getModel().getSelectionModel().addListener( this );
			}

			@Override
			protected boolean canPerform( Object selection )
			{
				final ValueTreeNode node = ( ValueTreeNode )( ( NodeSelectionModel )selection ).getSelectedNode();
				if( node == null )
				{
					return false;
				}
				final ProjectNode value = ( ProjectNode )node.requireValue();
				final ProjectGroup parent = parentGroup( node );
				// Groups move among groups and projects move within their group. A project under
				// the project set has no siblings, so it can never be moved.
				final List siblings = value.getGroup() != null ? store.getProjects().getGroups() : parent != null ? parent.getChildren() : Collections.emptyList();
				// A group is looked for in the group list, and a project is looked for as its tree
				// node among the group's children.
				final int index = siblings.indexOf( value.getGroup() != null ? value.getGroup() : value );
				return index >= 0 && index + delta >= 0 && index + delta < siblings.size();
			}

			@Override
			protected void performAction( Object selection )
			{
				final ValueTreeNode node = ( ValueTreeNode )( ( NodeSelectionModel )selection ).getSelectedNode();
				final ProjectNode value = ( ProjectNode )node.requireValue();
				if( value.getGroup() != null )
				{
					store.getProjects().moveGroup( value.getGroup(), delta );
					notifyChanged( value.getGroup() );
				}
				else
				{
					// canPerform ensured that this project node has a parent group.
					parentGroup( node ).move( value, delta );
					notifyChanged( value.getProject() );
				}
			}
		}
	}
}
