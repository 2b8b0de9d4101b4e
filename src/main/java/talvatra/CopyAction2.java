package talvatra;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class CopyAction2
		extends Action {

	@NotNull
	final LargeTreeView view;

	CopyAction2(final LargeTreeView view) {
		super();
		this.view = view;
	}

	// Copies the current selection to the clipboard.
	@Override
	protected void execute() {
		view.updateCursor();
	}
}
