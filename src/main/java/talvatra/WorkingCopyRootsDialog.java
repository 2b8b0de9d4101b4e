/*
 * Dialog editing the list of working-copy root directories in a one-column table with add and
 * delete buttons. createContent wraps the starting paths in an observable list whose changes call
 * updateButtons. It also sets rootsEditor, which the other methods and the helper callbacks read,
 * so it must run before them. When cancel2 runs, every root is checked against the repository
 * before the superclass proceeds. getRootList builds a new RootList from the table's current rows.
 */
package talvatra;

import java.io.File;
import java.util.Collections;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.SwtThreads;

final class WorkingCopyRootsDialog extends ExtendedDialog 
{
  private final boolean multipleAllowed;
  private final RootList rootList;
  private final SessionRepositoryProvider repositoryProvider;
  TableModel rootsEditor;

	public WorkingCopyRootsDialog(final RootList list, final SessionRepositoryProvider repositoryProvider, final boolean multipleAllowed, final DialogHost host) 
	{
		super(268437616, "Change root paths of project working copies", "Add, delete or reorder the paths.", host);
		this.rootList = list;
		this.repositoryProvider = repositoryProvider;
		this.multipleAllowed = multipleAllowed;
		this.setTitle(ProjectSettingsStrings.getChangeRootPathsLabel());
	}

	@Override
	protected Control createContent(final Composite composite) 
	{
		if (composite == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Composite content = Composites.createComposite(composite);
		// Changes to this list reach RootsChangedListener, which re-runs updateButtons to refresh
		// the message.
		final ObservableList observableList = new ObservableList(this.rootList.getPaths());
		observableList.addListener(new RootsChangedListener(this ));
		final TableController tableController = new TableController(false, content);
		tableController.addColumn(new AbsolutePathRenderer(this, "Directory"));
		tableController.setSize(new Point(180, 120));
		Control control  = tableController.getControl();
		this.rootsEditor = new TableModel(tableController);
		this.rootsEditor.setRows(observableList);
		final CommandBar commandBar = new CommandBar(this.rootsEditor, new RootDirectoryChooserCallback(this ));
		// The second button deletes the selected paths without asking; the chooser callback
		// supplies the directories that are added.
		commandBar.setDeleteAction(new DeleteEntryAction(commandBar.getSelectionModel(), commandBar));
		// Button creation must happen on the SWT UI thread; the assertion checks this.
		SwtThreads.assertSwtThread();
    Control buttonBar = commandBar.createButtons(Collections.emptyList(), content);
		commandBar.attach(BindingContext.createActions());
		// Called once directly so the message matches the initial rows before any change event
		// fires.
		this.updateButtons();
		// Two columns split by a gap, with the resizable table at column 0 and the fixed button
		// bar at column 2, in one resizable row.
		final GridBuilder builder = new GridBuilder(content);
		builder.addColumnResizable();
		builder.addDefaultColumnGap();
		builder.addColumnFixed();
		builder.addRowResizable();
		builder.placeControl(control  , 0, 0);
		builder.placeControl(buttonBar, 0, 2);

		if (content == null) 
			throw new IllegalStateException("@NotNull method must not return null");
		return content;
	}

	@Override
	protected void cancel2() 
	{
		// Rows are checked in order. At the first directory that fails with SVNException, a
		// warning is shown and the method returns without calling super.cancel2. The finally block
		// closes the repository on both paths.
		final Repository repository = repositoryProvider.getRepository();
		try {
			for (final File file : (Iterable<File>)rootsEditor.getRows()) {
				try {
					ProjectWorkingCopies.checkDirectory(file, repository);
				}
				catch (SVNException ex) {
					DialogHelper.showWarning(this.getTitle(), "The directory '" + file.getAbsolutePath() + "' seems to be no valid SVN directory.", "Details: " + ex.getMessage(), false, this.getOwner());
					return;
				}
			}
		}
		finally {
			repository.close();
		}
		super.cancel2();
	}

	public RootList getRootList() 
	{
		return new RootList(this.rootsEditor.getRows());
	}

	final void updateButtons() 
	{
		final int size;
		// With no rows, the status is cleared. When only one root is allowed, any other count (for
		// example 2) shows the edition message. Otherwise the message is cleared.
		if ((size = this.rootsEditor.getRows().size()) == 0) {
			this.setStatus(null, false);
		}
		else if (!this.multipleAllowed && size != 1) {
			this.setMessage("Please select exactly one directory. Multiple working copies are only available in the Professional edition.");
		}
		else {
			this.setMessage((String)null);
		}
	}
}
