package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for a working copy directory and adds it to the open project as a further root; the
 * project is then scanned again with the new root set.
 */
final class AddProjectAction extends ActionBase
{
	private final FileEventListener fileEvents;
	private final ProjectView projectView;
	private final ViewContext viewContext;

	AddProjectAction( @NotNull ActionSelectionContext context, @NotNull FileEventListener fileEvents, @NotNull ProjectView projectView, @NotNull ViewContext viewContext )
	{
		super( context );
		this.fileEvents = fileEvents;
		this.projectView = projectView;
		this.viewContext = viewContext;
		context.setAction( this );
	}

	@Override
	protected boolean isAllowed( @NotNull ActionSelectionContext context )
	{
		// Disabled while no project is open.
		return super.isAllowed( context ) && projectView.getProject() != null;
	}

	@Override
	protected void execute( Object context )
	{
		final WorkingCopyProject project = projectView.getProject();
		// Checked again, because the project can be gone between enabling and running.
		if( project == null )
		{
			return;
		}
		DirectoryChooser.chooseDirectory( null, "Select the working copy to add to the project.", viewContext.getWindow(), new ObjectSink()
		{
			public void accept( Object directory )
			{
				// Runs only after a directory has been chosen, and the sink receives it as a File.
				ScanTask.scheduleForFile( ( File )directory, project, projectView, fileEvents, viewContext, projectView );
			}
		} );
	}
}
