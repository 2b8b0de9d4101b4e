package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The controls of a drop-down chooser, an optional label and a read-only combo, and whether the
 * chooser made from them starts enabled.
 */
public final class ChooserWidget {
	private final Label label;
	private final Combo combo;
	private final boolean enabled;

	public ChooserWidget(String labelText, @NotNull Composite parent, boolean enabled) {
		// A null text creates no label, so getLabel returns null and only the combo is added to
		// the parent.
		if (labelText != null) {
			this.label = new Label(parent, SWT.NONE);
			this.label.setText(labelText);
		} else {
			this.label = null;
		}
		// Read-only, so the user can pick one of the items but cannot type text.
		this.combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.enabled = enabled;
	}

	@Nullable
	public Label getLabel() {
		return label;
	}

	@NotNull
	public Combo getCombo() {
		return combo;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
