/*
 * On a style change that is not underlined, passes the controller's current source and left
 * selection to the handler's onNextChange.
 */
package talvatra;

class NextChangeListener implements StyleListener {
	final ComparePreviewController owner;

	NextChangeListener(ComparePreviewController controller) {
		super();
		owner = controller;
	}

	public void changed(StyleSpec spec) {
		if (spec.isUnderlined()) {
			return;
		}
		owner.changeHandler.onNextChange(owner.currentSource, ChangeSelection.fromList(owner.panel.getLeftSelection()));
	}
}
