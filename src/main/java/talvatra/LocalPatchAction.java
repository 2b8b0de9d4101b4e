/*
 * Starts patch creation from local working-copy changes. Which perform method runs depends on the
 * selection: a change list, single items or resource nodes. Each opens a LocalPatchPage with a
 * matching task attached. On confirmation, the single-item task registers a LocalPatchOperation
 * for one node, and the other two call generatePatch, which registers a MultiFilePatchOperation.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LocalPatchAction extends MultiSelectionAction {

	private final ModeSourceHolder changeSetModel;

	private final PatchOptionsOwner optionsOwner;

	public LocalPatchAction(@NotNull ActionSelectionContext actionContext, ModeSourceHolder changeSetModel, PatchOptionsOwner optionsOwner, @NotNull ViewContext context) {
		super(actionContext, context);

		this.changeSetModel = changeSetModel;
		this.optionsOwner = optionsOwner;

		actionContext.setAction(this);
	}

	/**
	 * Applicable when any one of three checks passes, tried in order: a restricted list selection,
	 * an item selection for which canMerge(true) holds, or a resource selection whose getSelection
	 * is non-null.
	 */
	@Override
	protected boolean isApplicable(@NotNull ListSelection changesSelection, @NotNull ItemSelection changeSelection, @NotNull ResourceSelection selection) {
		if (changesSelection.isRestricted()) {
			return true;
		}

		if (changeSelection.canMerge(true)) {
			return true;
		}

		return selection.getSelection() != null;
	}

	@Override
	protected void performOnList(@NotNull ActionSelectionContext actionContext, @NotNull ListSelection listSelection) {
		LocalPatchPage page = new LocalPatchPage(false, context, optionsOwner, changeSetModel, context.getDialogHost());
		ChangesPatchTask task = new ChangesPatchTask(this, page, listSelection, actionContext);
		page.openWithResultHandler(task);
	}

	@Override
	protected void performOnItems(@NotNull ActionSelectionContext actionContext, @NotNull ItemSelection changeSelection) {
		// Only this path builds the page with true as its first argument, which the page later
		// passes to the depth selector's setRecursive.
		LocalPatchPage page = new LocalPatchPage(true, context, optionsOwner, changeSetModel, context.getDialogHost());
		FilePatchTask command = new FilePatchTask(this, changeSelection, page);
		page.openWithResultHandler(command);
	}

	@Override
	protected void performOnNode(@NotNull ActionSelectionContext actionContext, @NotNull ResourceSelection selection) {
		LocalPatchPage page = new LocalPatchPage(false, context, optionsOwner, changeSetModel, context.getDialogHost());
		EntriesPatchTask command = new EntriesPatchTask(this, selection, page, actionContext);
		page.openWithResultHandler(command);
	}

	/**
	 * ModelUtils.getFiles turns the collected changes into files. A null focus node leaves the
	 * patch without a base location. The dialog host comes from this action's own context field,
	 * while the context parameter is used only to register the command.
	 */
	final void generatePatch(LocalPatchPage page, List changes, ViewNode focusNode, WindowServiceContext context) {
		List files = ModelUtils.getFiles(changes);
		RepositoryLocation rootLocation = focusNode == null ? null : focusNode.getNodeLocation();
		CommandWrapper.register(context, new MultiFilePatchOperation(files, page.getPatchFile(), page.getDiffOptions(), rootLocation, this.context.getDialogHost()));
	}

}
