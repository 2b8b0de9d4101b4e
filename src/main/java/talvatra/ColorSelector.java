package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ColorValue;

/**
 * A button that shows a colour; pressing it opens the system colour dialog to pick another one.
 */
public final class ColorSelector {
	private final org.eclipse.jface.preference.ColorSelector selector;

	public ColorSelector(@NotNull Composite parent) {
		this.selector = new org.eclipse.jface.preference.ColorSelector(parent);
	}

	/**
	 * A null colour leaves the shown colour as it is.
	 */
	public void setColor(@Nullable ColorValue color) {
		if (color == null) {
			return;
		}
		// A temporary SWT colour turns the value into RGB; it is disposed right away, as only the
		// RGB is kept.
		final Color swtColor = color.toSwtColor(this.selector.getButton().getDisplay());
		final RGB rgb = swtColor.getRGB();
		swtColor.dispose();
		this.selector.setColorValue(rgb);
	}

	/**
	 * Null until a colour was set or picked.
	 */
	@Nullable
	public ColorValue getColor() {
		final RGB rgb = this.selector.getColorValue();
		// A new value is built from the RGB on each call.
		return rgb != null ? new ColorValue(rgb.red, rgb.green, rgb.blue) : null;
	}

	@NotNull
	public Control getControl() {
		// The button is the control to lay out; the selector itself is not a control.
		return this.selector.getButton();
	}

	public void setEnabled(boolean enabled) {
		this.selector.setEnabled(enabled);
	}
}
