/*
 * Model provider given to the compare panel; it reports FOCUS_CHANGED_EDITOR whatever the
 * controller's state.
 */
package talvatra;

class ControllerModelProvider implements ModelProvider {
	final ComparePreviewController controller;

	ControllerModelProvider(ComparePreviewController controller) {
		super();
		this.controller = controller;
	}

	public ModelUpdateReason getModel() {
		return ModelUpdateReason.FOCUS_CHANGED_EDITOR;
	}
}
