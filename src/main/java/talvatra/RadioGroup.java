package talvatra;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.Named;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.jetbrains.annotations.NotNull;

/**
 * A titled group of radio buttons, one for each option; every change of the choice tells the editor's listeners.
 */
public final class RadioGroup extends AbstractEditor {
	@NotNull
	public static RadioGroup create(String label, @NotNull Composite parent) {
		return new RadioGroup(label, parent);
	}

	private final Group group;
	private final List options = new ArrayList();
	private final List buttons = new ArrayList();

	private RadioGroup(String label, @NotNull Composite parent) {
		this.group = new Group(parent, SWT.NONE);
		if (label != null) {
			this.group.setText(label);
		}
		this.group.setLayout(new GridLayout());
		AbstractEditor.setEditor(this, this.group);
	}

	/**
	 * The first option added is chosen.
	 */
	public void addOption(Object option) {
		Button button = new Button(group, SWT.RADIO);
		button.setText(option instanceof Named ? ((Named) option).getValue() : String.valueOf(option));
		// Only the first option starts chosen, as the list is still empty when it is added.
		button.setSelection(options.isEmpty());
		// A button added to a disabled group starts disabled.
		button.setEnabled(isEnabled());
		button.addListener(SWT.Selection, new ToggleListener(this));
		options.add(option);
		buttons.add(button);
	}

	/**
	 * Null when no button is selected.
	 */
	public Object getSelection() {
		for (int i = 0; i < buttons.size(); i++) {
			if (((Button) buttons.get(i)).getSelection()) {
				return options.get(i);
			}
		}
		return null;
	}

	/**
	 * An option that is not in the group leaves the choice as it is.
	 */
	public void select(Object option) {
		int index = options.indexOf(option);
		// Choosing the option already chosen does nothing; the comparison is by reference.
		if (index < 0 || option == getSelection()) {
			return;
		}
		for (int i = 0; i < buttons.size(); i++) {
			((Button) buttons.get(i)).setSelection(i == index);
		}
		dispose();
	}

	/**
	 * Disabling the chosen option chooses the first option still enabled.
	 */
	public void setOptionEnabled(Object option, boolean enabled) {
		int index = options.indexOf(option);
		if (index < 0) {
			return;
		}
		((Button) buttons.get(index)).setEnabled(enabled && isEnabled());
		if (!enabled && option == getSelection()) {
			// With no other option enabled, the disabled option stays chosen.
			for (int i = 0; i < buttons.size(); i++) {
				if (i != index && ((Button) buttons.get(i)).getEnabled()) {
					select(options.get(i));
					return;
				}
			}
		}
	}

	@NotNull
	public Group getControl() {
		return group;
	}

	@Override
	public void setDocument(BindingContext context) {
		context.add(group);
	}

	@Override
	public Control getEditorControl() {
		return group;
	}

	@Override
	public Control getTextControl() {
		return group;
	}

	@Override
	protected void updateEnabled() {
		group.setEnabled(isEnabled());
	}
}
