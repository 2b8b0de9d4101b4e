/*
 * Dialog that collects the settings for a local-changes patch: output file, diff options and
 * depth. createContent builds the widgets and prefills the file from the shared PatchOptionsState.
 * cancel2 copies the widget values into fields, stores the chosen file back into that state and
 * persists the diff options. Tasks read those fields through the getters, and the fields stay null
 * until cancel2 has assigned them.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

import com.miratra.app.gui.SwtFactory;

final class LocalPatchPage extends SelectionAwareDialog implements DialogListener2 {

	/**
	 * Also used by RepositoryPatchPage. Builds a save dialog filtered to *.diff files and wraps it
	 * in a FileChooser labelled as the output file.
	 */
	public static FileChooser createFileChooser(@NotNull DialogHost context, @NotNull Composite parent) {
		TokenizedPath filter = new TokenizedPath("Patch File", "*.diff");
		FileDialogTitle title = DialogUtil.strip(UiStrings2.getSaveFileTitle());
		FileDialogs dialog = FileDialogs.createSave(filter, title, null);
		return FileChooser.create(PatchDialogTexts.getOutputFileLabel(), dialog, context, parent);
	}

	/**
	 * Checks run in order and the first failure throws: no path at all, then a relative path such
	 * as patch.diff, then a path that is a directory.
	 */
	public static void validateTargetFile(FileChooser fileChooser) throws DialogException {
		File targetFile = fileChooser.getFile();
		if (targetFile == null) {
			throw new DialogException("Please enter the file path where the patch should be stored.");
		}

		if (!targetFile.isAbsolute()) {
			throw new DialogException("Please provide an absolute file path.");
		}

		if (FileTypeUtil.isRealDirectory(targetFile, true)) {
			throw new DialogException("The provided path is a directory.");
		}
	}

	private final PatchOptionsPanel diffOptionsHolder;
	private Depth depth;
	private File patchFile;
	private SVNDiffOptions options;
	private FileChooser fileChooser;
	private final DepthSelector depthPanel;
	/**
	 * Passed to the depth selector's setRecursive. LocalPatchAction sets it to true only for item
	 * selections.
	 */
	private final boolean reverse;
	private final PatchOptionsOwner optionsOwner;

	public LocalPatchPage(boolean reverse, @NotNull ViewContext context, @NotNull PatchOptionsOwner optionsOwner, ModeSourceHolder changeSetModel, DialogHost topWindow) {
		super("Create patch file for local changes", "Select where to store the patch file and configure the patch options.", context, topWindow);

		this.reverse = reverse;
		this.optionsOwner = optionsOwner;

		this.depthPanel = new DepthSelector(changeSetModel);
		this.diffOptionsHolder = new PatchOptionsPanel(optionsOwner);

		setTitle(PatchDialogTexts.getCreatePatchTitle());

		ActionPanel creatPatch = getPrimaryButton();
		creatPatch.setLabel(PatchDialogTexts.getCreatePatchButtonLabel());
	}

	/**
	 * Only the file chooser's path control is bound to this listener, so any other source fails
	 * the diagnostic check.
	 */
	public void validate(@NotNull AbstractEditor source) throws DialogException {
		Diagnostics.check(source == fileChooser.getPathControl());

		validateTargetFile(fileChooser);
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		Composite content = SwtFactory.createPanel(parent);

		fileChooser = createFileChooser(getOwner(), content);

		// Prefills the file saved by the previous patch dialog, when one is stored.
		File lastHost = getContext().getOutputFile();
		if (lastHost != null) {
			fileChooser.setFile(lastHost);
		}

		Control diffOptionsControl = diffOptionsHolder.createControl(null, content);

		Control depthPanelControl = depthPanel.createControl(null, content);
		depthPanel.setRecursive(reverse);

		BindingRegistry bindingRegistry = getBindingRegistry();
		bindingRegistry.bind(fileChooser.getPathControl(), this);

		BindingContext dataBindings = BindingContext.create();
		fileChooser.attachTo(dataBindings);
		depthPanel.bind(dataBindings);
		diffOptionsHolder.setData(dataBindings);
		// The file chooser, depth selector and options panel are all attached to the binding
		// context before finish is called.
		dataBindings.finish();

		// Columns 0, 2 and 4 hold content, with column 2 the only resizable one. Rows 0, 2 and 4
		// hold the file row, the diff options and the depth selector, and the last two span all
		// five columns.
		GridBuilder grid = new GridBuilder(content);
		grid.addColumnFixed();
		grid.addDefaultColumnPadding();
		grid.addColumnResizable();
		grid.addDefaultColumnPadding();
		grid.addColumnFixed();

		grid.addRowFixed();
		grid.addDefaultRowPadding();
		grid.addRowFixed();
		grid.addDefaultRowGap();
		grid.addRowFixed();

		grid.placeControl(fileChooser.getPathControl(), 0, 0);
		grid.placeControl(fileChooser.getBrowseControl(), 0, 4);
		grid.placeControl(diffOptionsControl, 2, 0, 1, 5);
		grid.placeControl(depthPanelControl, 4, 0, 1, 5);

		return content;
	}

	@Override
	protected void updateEnabled(boolean forward) {
		// Reloads the stored diff options and resets the depth to the default.
		diffOptionsHolder.readOptions();
		depthPanel.setDepth(Depth.DEFAULT);
	}

	@Override
	protected void cancel2() {
		// Captures the widget values before the superclass call. These fields are the only source
		// for getDepth, getPatchFile and getDiffOptions.
		depth = depthPanel.getDepth();
		patchFile = fileChooser.getFile();

		options = diffOptionsHolder.buildDiffOptions();

		PatchOptionsState context = getContext();
		// Storing the file lets the next dialog prefill it in createContent.
		context.setOutputFile(patchFile);

		diffOptionsHolder.writeOptions();

		super.cancel2();
	}

	public Depth getDepth() {
		return depth;
	}

	public File getPatchFile() {
		return patchFile;
	}

	public SVNDiffOptions getDiffOptions() {
		return options;
	}

	@NotNull
	private PatchOptionsState getContext() {
		PatchOptionsState context = optionsOwner.getPatchOptions();
		Diagnostics.checkNotNull(context);
		assert context != null;
		return context;
	}

}
