/*
 * Builds a two-tab dialog page for choosing a source to lump-merge into a working copy, and turns
 * that choice into a ReintegrateMerge. createContent builds a Basic tab holding the source
 * selector and an Advanced tab holding the patch options, then binds both and loads the options.
 * cancel2 copies the selected source and the built diff options into fields and saves the options,
 * and createOperation reads only those fields. So cancel2 must run before createOperation, or the
 * operation gets a null source and null options.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

import com.miratra.app.gui.WidgetFactory;

public final class LumpMergePage extends AbstractMergeDialog
{
	private final PatchOptionsPanel options;
	private final View sourceSelector;
	private final RepositoryUrl target;
	private final ChangePath workingCopyInfo;
	private UrlRevision source;
	private SVNDiffOptions diffOptions;

	public LumpMergePage(final RepositoryUrl target, final ChangePath workingCopyInfo, final ViewContext viewContext, final PatchOptionsOwner options, final PathPanelFactory viewFactory, @NotNull final DialogHost dialogHost)
	{
		super("Lump-merge all unmerged changes", "Select the source from which you want to lump-merge all unmerged changes into the working copy.", viewContext, null, dialogHost);
		
		this.target = target;
		this.workingCopyInfo = workingCopyInfo;

		// One selector instance is shared by createSourcePanel, applySelection and cancel2.
		sourceSelector = viewFactory.create(MergeTexts.getMergeFromLabel(), MergeTexts.getLocationLabel(), true, false);
		this.options = new PatchOptionsPanel(options);
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull final Composite parent)
	{
		final TabFolder tabFolder = WidgetFactory.createTabFolder(parent);

		final Composite tab1 = WidgetFactory.createTab(tabFolder, "Basic");
		createSourcePanel(tab1);

		final Composite tab2 = WidgetFactory.createTab(tabFolder, "Advanced");
		options.createControl(new TrackGroup(), tab2);

		// Runs once the controls exist, with the dialog's own registry.
		applySelection(getBindingRegistry());

		// One binding context serves both the selector and the options panel and is applied only
		// after both are attached; readOptions then fills the controls, pairing with writeOptions
		// in cancel2.
		final BindingContext context = BindingContext.create();
		sourceSelector.setFilter(context);
		options.setData(context);

		context.apply();
		options.readOptions();

		return tabFolder;
	}

	@Override
	protected void cancel2()
	{
		// The choices are copied out before the superclass handling because createOperation works
		// from these fields, not from the controls.
		source = sourceSelector.getModel();
		diffOptions = options.buildDiffOptions();
		
		options.writeOptions();

		super.cancel2();
	}

	/**
	 * The status node becomes the working copy; source and diffOptions are whatever cancel2 last
	 * stored.
	 */
	public ReintegrateMerge createOperation(final AbstractStatus status)
	{
		return new ReintegrateMerge(status.getNode(), source, diffOptions);
	}

	private Control createSourcePanel(final Composite parent)
	{
		final Composite panel = WidgetFactory.createPanel(parent);

		final Control sourcePrompt = sourceSelector.createControl(new TrackGroup(), new TrackGroup(), panel, null);
		// The flag is true only when working-copy info exists and is not remote, so null info
		// gives false.
		sourceSelector.setBaseUrl(target, (workingCopyInfo != null && !workingCopyInfo.isRemote()));

		final GridBuilder builder = new GridBuilder(panel);
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.placeControl(sourcePrompt, 0, 0);

		return panel;
	}

	private void applySelection(final BindingRegistry bindingRegistry)
	{
		sourceSelector.refresh(bindingRegistry, null);
	}
}
