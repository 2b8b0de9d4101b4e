/*
 * Navigator whose target is chosen by findTarget over the model's revision list; a null target
 * means the command cannot run.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class RevisionNavigator extends NavigatorBase {

	private final RevisionModel model;

	protected abstract BlameRevision findTarget(List revisions, BlameRevision current);

	RevisionNavigator(@NotNull RevisionModel model) {
		super(model);
		this.model = model;
		model.addNavigator(this);
	}

	@Override
	protected void apply(BlameRevision revision) {
		// Selects whatever findTarget returns, computed again from the current list.
		model.setSelectedRevision(findTarget(model.getRevisions(), revision));
	}

	@Override
	protected boolean canApply(BlameRevision revision) {
		return findTarget(model.getRevisions(), revision) != null;
	}
}
