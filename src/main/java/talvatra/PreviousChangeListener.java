/*
 * On a style change that is not underlined, passes the controller's current source and right
 * selection to the handler's onPreviousChange.
 */
package talvatra;

class PreviousChangeListener implements StyleListener {
	final ComparePreviewController owner;

	PreviousChangeListener(ComparePreviewController controller) {
		super();
		owner = controller;
	}

	public void changed(StyleSpec spec) {
		if (spec.isUnderlined()) {
			return;
		}
		owner.changeHandler.onPreviousChange(owner.currentSource, ChangeSelection.fromList(owner.panel.getRightSelection()));
	}
}
