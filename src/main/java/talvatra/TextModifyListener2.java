package talvatra;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Passes each text change on to the owner's dispose(), which fires its dispatcher.
 */
class TextModifyListener2 implements ModifyListener {
	final AbstractTextField owner;

	TextModifyListener2(AbstractTextField textField) {
		this.owner = textField;
	}

	public void modifyText(ModifyEvent event) {
		this.owner.dispose();
	}
}
