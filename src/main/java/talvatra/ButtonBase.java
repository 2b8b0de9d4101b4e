package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A push button that shows an image; its text is the tooltip and the name read out by
 * accessibility tools.
 */
abstract class ButtonBase {
	private final Image image;
	private final String accessibleText;

	protected ButtonBase(Image image, String accessibleText) {
		this.image = image;
		this.accessibleText = accessibleText;
	}

	protected abstract void run();

	@NotNull
	public final Button createControl(@NotNull Composite parent) {
		final Button button = new Button(parent, SWT.PUSH);
		button.setImage(image);
		// The same text serves as tooltip and accessible name, since the button shows only an
		// image.
		button.setToolTipText(accessibleText);
		// The button has no text, so its accessible name is supplied here.
		button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = accessibleText;
			}
		});
		button.addListener(SWT.Selection, new Listener() {
			// run is called on every selection event of the button.
			public void handleEvent(Event event) {
				run();
			}
		});
		return button;
	}
}
