package talvatra;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class LargeTreeCopyAction
		extends Action {

	@NotNull
	final LargeTreeView view;

	// The action keeps the given view for its whole life.
	LargeTreeCopyAction(final LargeTreeView view) {
		super();
		this.view = view;
	}

	// Copies the current selection to the clipboard.
	@Override
	protected void execute() {
		view.updateCursor();
	}
}
