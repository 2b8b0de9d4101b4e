package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A dialog that shows one page of content with a Close button below it.
 */
public abstract class PageDialog extends ContentDialog {
	protected PageDialog(int style, @NotNull DialogHost owner) {
		super(style, owner);
	}

	protected abstract Control createControl(Composite parent);

	public final void setDialogTitle(String title) {
		setTitle(title);
	}

	/**
	 * This is final, so subclasses supply content only through createControl.
	 */
	protected final Control createContent(@NotNull Composite content) {
		return createControl(content);
	}

	protected void addControls(@NotNull ButtonBar bar) {
		// Close is the only button and the default one, so Enter closes the dialog.
		final Button closeButton = bar.addButton(new CloseDialogItem(this, UiStrings2.getClose(), -1), ButtonRole.PRIMARY);
		setDefaultButton(closeButton);
	}
}
