package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeHandler5 implements ChangeListener2 {
	@NotNull
	final MergePreviewPage owner;

	ChangeHandler5(MergePreviewPage owner) {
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
