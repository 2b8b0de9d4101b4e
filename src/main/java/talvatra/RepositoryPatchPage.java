/*
 * Two-tab dialog for a patch between locations or revisions. The Basic tab holds the from/to
 * selection and the output file; the Advanced tab holds the ignore-ancestry flag, diff options and
 * depth. createContent builds both tabs before binding, so the file chooser exists when listeners
 * are attached. cancel2 combines both tabs into a RepositoryPatchSettings plus the patch file,
 * which RepositoryPatchTask reads through the getters. It also stores the file in the shared
 * options state.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtFactory;

final class RepositoryPatchPage extends SelectionAwareDialog implements DialogListener2 {

	private final DiffPanel basicPanel;

	private final RepositoryPatchPanel advancedPanel;

	/**
	 * Initial from and to sides. Both are null when the action found no selection source.
	 */
	private final AbstractStatus fromLocation;
	private final AbstractStatus toLocation;

	private final PatchOptionsOwner patchOptionsOwner;

	private FileChooser fileChooser;
	private RepositoryPatchSettings settings;
	private File patchFile;

	public RepositoryPatchPage(AbstractStatus fromLocation, AbstractStatus toLocation, @NotNull ViewContext context, @NotNull PatchOptionsOwner patchOptionsOwner, ModeSourceHolder changeSetModel, ServiceContext2 serviceContext, ServiceContext3 fileState, DialogHost owner) {
		super("Create patch file between different file/repository locations or commits", "Select the two different file/repository locations or commits and select the file where the patch should be stored.", context, owner);

		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
		this.patchOptionsOwner = patchOptionsOwner;

		this.basicPanel = new DiffPanel(serviceContext, fileState, owner);
		this.advancedPanel = new RepositoryPatchPanel(changeSetModel, patchOptionsOwner);

		setTitle(PatchDialogTexts.getCreatePatchBetweenUrlsTitle());
	}

	/**
	 * Uses the same target-file rules as LocalPatchPage, after the same check that the source is
	 * the path control.
	 */
	public void validate(@NotNull AbstractEditor source) throws DialogException {
		Diagnostics.check(source == fileChooser.getPathControl());

		LocalPatchPage.validateTargetFile(fileChooser);
	}

	/**
	 * Refreshes the basic panel's revisions with the forward flag and resets the advanced tab to
	 * its stored defaults.
	 */
	@Override
	protected void updateEnabled(boolean forward) {
		basicPanel.refreshRevisions(forward);
		advancedPanel.reset();
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		TabFolder panel = SwtFactory.createTabFolder(parent);
		// createBasicPage must run before attachListeners, because it creates the file chooser
		// that attachListeners binds.
		createBasicPage(SwtFactory.createTab(panel, "Basic"));
		advancedPanel.createControl(SwtFactory.createTab(panel, "Advanced"));

		BindingRegistry bindingRegistry = getBindingRegistry();
		attachListeners(bindingRegistry);

		// Each tab gets its own binding context, and each context is finished separately.
		BindingContext basicPageBindingContext = BindingContext.create();
		basicPanel.applyOptions(basicPageBindingContext);
		fileChooser.attachTo(basicPageBindingContext);
		basicPageBindingContext.finish();

		BindingContext advancedPageBindingContext = BindingContext.create();
		advancedPanel.applyLayout(advancedPageBindingContext);
		advancedPageBindingContext.finish();

		return panel;
	}

	@Override
	protected void cancel2() {
		// The advanced tab's checkbox state and depth go into the PatchSpec built by the basic
		// panel. Diff options are built separately and kept alongside it.
		settings = new RepositoryPatchSettings(
			basicPanel.createResult(advancedPanel.isValid(), advancedPanel.getDepth()),
			advancedPanel.getDiffOptions()
		);

		patchFile = fileChooser.getFile();

		// Persists the advanced diff options, then stores the chosen file so the next dialog opens
		// with it.
		advancedPanel.saveSettings();
		PatchOptionsState context = getContext();
		context.setOutputFile(patchFile);

		super.cancel2();
	}

	public RepositoryPatchSettings getSettings() {
		return settings;
	}

	public File getPatchFile() {
		return patchFile;
	}

	private Control createBasicPage(Composite parent) {
		Composite panel = SwtFactory.createPanel(parent);

		TrackGroup trackGroup = new TrackGroup();

		Control basicControl = basicPanel.buildControl(trackGroup, panel);
		// Prefills the from and to sides, passing along the false flag and the stored patch
		// options.
		basicPanel.applySelection(fromLocation, toLocation, false, patchOptionsOwner.getPatchOptions());

		DialogHost host = getOwner();
		fileChooser = LocalPatchPage.createFileChooser(host, panel);

		File lastHost = getContext().getOutputFile();
		if (lastHost != null) {
			fileChooser.setFile(lastHost);
		}

		GridBuilder grid = new GridBuilder(panel);
		// The first column depends on the track group given to buildControl.
		grid.addColumnIfRequired(0, trackGroup);
		grid.addDefaultColumnPadding();
		grid.addColumnResizable();
		grid.addDefaultColumnPadding();
		grid.addColumnFixed();

		grid.addRowFixed();
		grid.addDefaultRowPadding();
		grid.addRowFixed();

		// The basic control spans all five columns on row 0. Row 2 holds the path field at column
		// 0 and the browse button at column 4.
		grid.placeControl(basicControl, 0, 0, 1, 5);
		grid.placeControl(fileChooser.getPathControl(), 2, 0);
		grid.placeControl(fileChooser.getBrowseControl(), 2, 4);

		return panel;
	}

	private void attachListeners(BindingRegistry bindingRegistry) {
		basicPanel.applyRevision(bindingRegistry);
		bindingRegistry.bind(fileChooser.getPathControl(), this);
	}

	@NotNull
	private PatchOptionsState getContext() {
		PatchOptionsState context = patchOptionsOwner.getPatchOptions();
		Diagnostics.checkNotNull(context);
		assert context != null;
		return context;
	}

}
