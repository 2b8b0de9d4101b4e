/*
 * Captures the values of a dialog's editor controls into a map keyed by editor id or name, and
 * writes them back later. saveState and restoreState walk the shell's widget tree breadth-first.
 * saveControl and restoreControl then switch on the editor type, and keyOf chooses each key. A
 * save replaces the previous snapshot instead of merging with it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormStateStore {
	private static final Logger3 LOG = LoggerFactory3.getLogger("q.dialog");

	/**
	 * Form values that were saved.
	 * Key is control name, value depends on control type.
	 */
	private final Map savedValues = new HashMap();

	/**
	 * Saves state of form.
	 */
	public void saveState(ShellDialog dialog) {
		// Recursively traverse all controls and save values.
		savedValues.clear();
		// Work queue of composites still to scan. Taking from the front and appending at the end
		// gives a breadth-first walk without recursion.
		List list = new ArrayList();
		list.add(dialog.getDialogShell());
		while (!list.isEmpty()) {
			Composite composite = (Composite) list.remove(0);
			Control[] children = composite.getChildren();
			for (Control control : children) {
				// A control with an editor is saved as a whole and its children are not searched;
				// only plain composites are descended into.
				AbstractEditor editor = AbstractEditor.getEditor(control);
				if (editor != null) {
					saveControl(editor);
				} else if (control instanceof Composite) {
					list.add((Composite) control);
				}
			}
		}
	}

	/**
	 * Restores state of form.
	 */
	public void restoreState(ShellDialog dialog) {
		// Recursively traverse all controls and restore state.
		List list = new ArrayList();
		list.add(dialog.getDialogShell());
		while (!list.isEmpty()) {
			Composite composite = (Composite) list.remove(0);
			Control[] children = composite.getChildren();
			for (Control control : children) {
				AbstractEditor editor = AbstractEditor.getEditor(control);
				if (editor != null) {
					restoreControl(editor);
				} else if (control instanceof Composite) {
					list.add((Composite) control);
				}
			}
		}
	}

	/**
	 * Cleans up store.
	 */
	public void clearState() {
		savedValues.clear();
	}

	private void saveControl(AbstractEditor control) {
		if (control == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		// An editor with neither an id nor a usable name is skipped, so it is never saved or
		// restored.
		String key = keyOf(control);
		if (key == null) {
			return;
		}
		// The first editor with a given key wins and a later duplicate is only logged. On restore,
		// both editors receive the first one's value.
		if (savedValues.containsKey(key)) {
			LOG.warn("Key \'" + key + "\' already known.");
			return;
		}

		// The first matching branch decides what is stored, and an editor of none of these types
		// stores nothing.
		if (control instanceof CheckBoxField) {
			CheckBoxField _check = (CheckBoxField) control;
			savedValues.put(key, _check.getValue());
		} else if (control instanceof CheckBoxField2) {
			CheckBoxField2 _checkBox = (CheckBoxField2) control;
			savedValues.put(key, _checkBox.getValue());
		} else if (control instanceof InputBase) {
			InputBase _text = (InputBase) control;
			savedValues.put(key, _text.getText());
		} else if (control instanceof UrlChooser) {
			UrlChooser _list = (UrlChooser) control;
			savedValues.put(key, _list.getSelected());
		} else if (control instanceof ComboBoxField) {
			ComboBoxField _combo = (ComboBoxField) control;
			savedValues.put(key, _combo.getSelected());
		}
	}

	private void restoreControl(AbstractEditor control) {
		if (control == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		String key = keyOf(control);
		if (key == null) {
			return;
		}

		// Covers both a missing key and a stored null, for example a null text; in either case the
		// control stays unchanged.
		Object value = savedValues.get(key);
		if (value == null) {
			return;
		}

		if (control instanceof CheckBoxField) {
			CheckBoxField _check = (CheckBoxField) control;
			// Any value other than Boolean.TRUE, including a non-Boolean, unchecks the box.
			_check.setChecked(Boolean.TRUE.equals(value));
		} else if (control instanceof CheckBoxField2) {
			CheckBoxField2 _checkBox = (CheckBoxField2) control;
			// This type is only ever checked here, never unchecked, so a saved false keeps its
			// current state.
			if (Boolean.TRUE.equals(value)) {
				_checkBox.check();
			}
		} else if (control instanceof InputBase) {
			InputBase _text = (InputBase) control;
			// A value that is not a String is ignored instead of being cast.
			if (value instanceof String) {
				_text.setText((String) value);
			}
		} else if (control instanceof UrlChooser) {
			UrlChooser _list = (UrlChooser) control;
			// The selection is restored only when the saved item is still among the choices; a
			// removed entry keeps the current selection.
			if (_list.getItems().contains(value)) {
				_list.select((String) value);
			}
		} else if (control instanceof ComboBoxField) {
			ComboBoxField _combo = (ComboBoxField) control;
			if (_combo.getItems().contains(value)) {
				_combo.select(value);
			}
		}
	}

	private String keyOf(AbstractEditor control) {
		if (control == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		// An explicit editor id takes precedence, and a name is looked up only when there is none.
		String key = AbstractEditor.getEditorId(control);
		if (key != null) {
			return key;
		}

		// UrlChooser and ComboBoxField have no name lookup here, so they are saved only when they
		// carry an editor id.
		String name;
		if (control instanceof CheckBoxField) {
			CheckBoxField _check = (CheckBoxField) control;
			name = _check.getName();
		} else if (control instanceof CheckBoxField2) {
			CheckBoxField2 _checkBox = (CheckBoxField2) control;
			name = _checkBox.getName();
		} else if (control instanceof InputBase) {
			InputBase _inputControl = (InputBase) control;
			name = _inputControl.getEditorName();
		} else {
			return null;
		}
		// A null result from trimToNull makes both callers skip this editor.
		return TextUtil.trimToNull(name);
	}
}
