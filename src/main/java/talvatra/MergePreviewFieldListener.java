package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Re-evaluates the preview page whenever one of its editors changes.
 */
class MergePreviewFieldListener implements ChangeListener2 {
	@NotNull
	final MergePreviewPage owner;

	MergePreviewFieldListener(MergePreviewPage owner) {
		this.owner = owner;
	}

	/**
	 * The accept state is updated first, because applyChoices reads whether the accept box is
	 * enabled.
	 */
	public void onChanged(@NotNull final AbstractEditor editor) {
		owner.updateAcceptState();
		owner.applyChoices();
	}
}
