package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.MnemonicText;

/**
 * An input with an icon button beside it. The button is created on first use; pressing it calls
 * browse, which by default opens the menu that attachMenu gave the button.
 */
public abstract class ComponentBase extends AbstractEditor {
	/**
	 * The input is required; the button is optional and stays null until ensureCreated runs.
	 */
	protected final InputBase input;
	protected final Item item;
	private final Composite parent;
	private Button button;

	protected ComponentBase(@NotNull InputBase input, Image icon, String label, @NotNull Composite parent) {
		// Checked by hand so that a null input or parent fails at once and not later inside a
		// listener.
		if (input == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.input = input;
		this.item = new Item(icon, label);
		this.parent = parent;
		// Any change in the input disposes this editor.
		input.addListener(new EditorListener() {
			public void onChanged(@NotNull AbstractEditor editor) {
				dispose();
			}
		});
	}

	/**
	 * Opens the menu attached to the button, below it; nothing happens without a menu.
	 */
	protected void browse() {
		final Menu menu = getControl().getMenu();
		if (menu == null) {
			return;
		}
		// Screen coordinates of the button's bottom-left corner, so the menu opens just under the
		// button.
		final Point location = getControl().toDisplay(0, getControl().getSize().y);
		menu.setLocation(location.x, location.y);
		menu.setVisible(true);
	}

	/**
	 * Gives the button its menu; by default it has none.
	 */
	protected void attachMenu() {
		// Subclasses override this to give the button a menu; setShown calls it again each time
		// the button is shown.
		getControl().setMenu(null);
	}

	protected final void ensureCreated() {
		// The button is created once; any later call returns at once.
		if (button != null) {
			return;
		}
		button = new Button(parent, SWT.PUSH);
		button.setImage(item.getIcon());
		button.setToolTipText(item.getTooltip());
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				browse();
			}
		});
		// Runs only after the button exists, so that attachMenu and updateEnabled act on a real
		// control.
		input.init();
		attachMenu();
		updateEnabled();
	}

	public final Control getControl() {
		// Every accessor that returns the button goes through here, so asking for a control
		// creates it.
		ensureCreated();
		return button;
	}

	public final Control getBrowseButton() {
		return getControl();
	}

	public final Label getHeader() {
		return input.getLabel();
	}

	public final Control getBody() {
		return getControl();
	}

	public final void setShown(boolean shown) {
		getControl().setVisible(shown);
		if (shown) {
			attachMenu();
		}
	}

	public final void setValue(String value) {
		input.setText(value);
		dispose();
	}

	public final InputBase getEditor() {
		return input;
	}

	/**
	 * The trimmed text of the input, or null when it is empty.
	 */
	public final String getValue() {
		return input.getOptionalText();
	}

	public final String getText() {
		return input.getText();
	}

	public final void setText(String text) {
		input.setText(text);
	}

	public final void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public final void applyLayout(BindingContext context) {
		setDocument(context);
	}

	public void setDocument(BindingContext context) {
		input.setDocument(context);
		context.add(input.getControl());
		context.add(getControl());
	}

	public Control getEditorControl() {
		return getControl();
	}

	public Control getTextControl() {
		return input.getTextControl();
	}

	protected void updateEnabled() {
		input.setEnabled(isEnabled());
		// The button may not exist yet; only the input is updated then, and ensureCreated applies
		// the state later.
		if (button != null) {
			button.setEnabled(isEnabled());
		}
	}

	/**
	 * The icon and label of the button; the tooltip is the label without its mnemonic mark.
	 */
	protected static final class Item {
		private final Image icon;
		private final String label;

		Item(Image icon, String label) {
			this.icon = icon;
			this.label = label;
		}

		public Image getIcon() {
			return icon;
		}

		public String getLabel() {
			return label;
		}

		public String getTooltip() {
			// A missing label gives no tooltip, not an empty one.
			if (label == null) {
				return null;
			}
			final MnemonicText text = new MnemonicText();
			text.parse(label);
			return text.getText();
		}
	}
}
