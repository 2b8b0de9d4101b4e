package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Refreshes the model whenever the editor changes.
 */
class ChangeRefreshListener2 implements EditorListener {

	final RevisionModel model;

	ChangeRefreshListener2(RevisionModel model) {
		this.model = model;
	}

	@Override
	public void onChanged(@NotNull AbstractEditor model) {
		this.model.update();
	}
}
