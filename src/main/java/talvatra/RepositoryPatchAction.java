/*
 * Opens the dialog for a patch between two repository locations or commits. If the view has a
 * selection source, the current list and item selections are reduced to a pair of statuses that
 * prefill the dialog's from and to sides; otherwise both stay null. Confirming the dialog runs
 * RepositoryPatchTask, which registers a DiffFileWriter.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryPatchAction extends ActionBase {

	private final PatchOptionsOwner context;

	private final ServiceContext2 changeList;

	private final ServiceContext3 fileState;

	private final ModeSourceHolder changeSetModel;

	/**
	 * Package-visible so RepositoryPatchTask can register its command against this view context.
	 */
	final ViewContext owner;

	public RepositoryPatchAction(@NotNull ActionSelectionContext actionContext, PatchOptionsOwner context, ServiceContext2 changeList, ServiceContext3 fileState, ModeSourceHolder changeSetModel, @NotNull ViewContext owner) {
		super(actionContext);

		this.context = context;
		this.changeList = changeList;
		this.fileState = fileState;

		this.changeSetModel = changeSetModel;
		this.owner = owner;

		actionContext.setAction(this);
	}

	protected void runPatch(@NotNull ActionSelectionContext context) {
		DialogHost host = owner.getDialogHost();

		AbstractStatus left = null;
		AbstractStatus right = null;

		if (owner.getSelectionSource() != null) {
			ListSelection changesSelection = owner.getActionContext().getListSelection();
			ItemSelection changeSelection = owner.getActionContext().getItemSelection();

			Pair<AbstractStatus, AbstractStatus> urls = CompareRevisionsAction.toPair(CompareRevisionsAction.collectItems(changesSelection, changeSelection));
			left = urls.getFirst();
			right = urls.getSecond();
		}

		RepositoryPatchPage page = new RepositoryPatchPage(left, right, owner, this.context, changeSetModel, changeList, fileState, host);
		RepositoryPatchTask command = new RepositoryPatchTask(this, page);
		page.openWithResultHandler(command);
	}

	@Override
	protected void execute(Object source) {
		// The source must be an ActionSelectionContext; any other type fails the cast.
		runPatch((ActionSelectionContext)source);
	}

}
