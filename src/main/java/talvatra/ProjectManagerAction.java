package talvatra;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the projects of the project list, to open one or to remove those no longer wanted.
 */
final class ProjectManagerAction extends Action
{
	private static final int OPEN_ID = IDialogConstants.CLIENT_ID;
	private static final int REMOVE_ID = IDialogConstants.CLIENT_ID + 1;

	private final ProjectSwitcher switcher;
	private final ProjectStore store;
	private final File configDirectory;
	private final DialogHost host;

	public ProjectManagerAction( @NotNull ProjectSwitcher switcher, @NotNull ProjectStore store, @NotNull File configDirectory, @NotNull DialogHost host )
	{
		super( ProjectTexts.openWindowTitle() );
		this.switcher = switcher;
		this.store = store;
		this.configDirectory = configDirectory;
		this.host = host;
	}

	@Override
	protected void execute()
	{
		new ProjectsDialog( host.getShell() ).open();
	}

	private final class ProjectsDialog extends Dialog
	{
		private Table table;

		ProjectsDialog( Shell parent )
		{
			super( parent );
			setShellStyle( getShellStyle() | SWT.RESIZE );
		}

		@Override
		protected void configureShell( Shell shell )
		{
			super.configureShell( shell );
			shell.setText( ProjectManagerTexts.getTitle() );
		}

		@Override
		protected Control createDialogArea( Composite parent )
		{
			final Composite area = ( Composite )super.createDialogArea( parent );
			area.setLayout( new GridLayout( 1, false ) );
			table = new Table( area, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION );
			final GridData data = new GridData( SWT.FILL, SWT.FILL, true, true );
			data.widthHint = 400;
			data.heightHint = 250;
			table.setLayoutData( data );
			final Label location = new Label( area, SWT.WRAP );
			location.setText( "Configuration directory: " + configDirectory.getAbsolutePath() );
			fill();
			return area;
		}

		@Override
		protected void createButtonsForButtonBar( Composite parent )
		{
			createButton( parent, OPEN_ID, "Open", true );
			createButton( parent, REMOVE_ID, "Remove", false );
			createButton( parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false );
		}

		@Override
		protected void buttonPressed( int buttonId )
		{
			final TableItem[] selection = table.getSelection();
			if( buttonId == OPEN_ID && selection.length > 0 )
			{
				final Project2 project = ( Project2 )selection[ 0 ].getData();
				close();
				switcher.switchTo( project, null );
			}
			else if( buttonId == REMOVE_ID )
			{
				for( final TableItem item : selection )
				{
					store.getProjects().removeProject( ( Project2 )item.getData() );
				}
				store.saveProjects();
				fill();
			}
			else if( buttonId == IDialogConstants.CLOSE_ID )
			{
				close();
			}
		}

		private void fill()
		{
			table.removeAll();
			final List projects = store.getProjects().getProjects();
			for( final Object each : projects )
			{
				final Project2 project = ( Project2 )each;
				final TableItem item = new TableItem( table, SWT.NONE );
				item.setText( switcher.isOpen( project ) ? project.getName() + " (open)" : project.getName() );
				item.setData( project );
			}
		}
	}
}
