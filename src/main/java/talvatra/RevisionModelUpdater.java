package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Refreshes the model whenever the editor changes.
 */
class RevisionModelUpdater implements EditorListener {

	final RevisionModel model;

	RevisionModelUpdater(RevisionModel model) {
		this.model = model;
	}

	@Override
	public void onChanged(@NotNull AbstractEditor model) {
		// The editor argument is ignored; any change triggers a full update.
		this.model.update();
	}
}
