package talvatra;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Passes each text change on to the owner's dispose(), which fires its dispatcher.
 */
class TextFieldChangeNotifier implements ModifyListener {
	final AbstractTextField owner;

	TextFieldChangeNotifier(AbstractTextField textField) {
		this.owner = textField;
	}

	/**
	 * SWT sends this for text set by code as well as for typing.
	 */
	public void modifyText(ModifyEvent event) {
		this.owner.dispose();
	}
}
