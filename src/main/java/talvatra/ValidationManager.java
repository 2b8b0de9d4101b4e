package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

/**
 * Validates the registered controls and reports the first failure through showStatus.
 */
public abstract class ValidationManager {
	final List controls = new ArrayList();
	/**
	 * Every control that is validated needs an entry here, or the not-null check fails.
	 */
	final Map controlStates = new HashMap();
	/**
	 * These are the input views last known to be valid; a view is removed the first time it fails.
	 */
	private final Set validViews = new HashSet();
	final ChangeListener2 validator;
	boolean enabled = false;

	public ValidationManager(Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		validator = new ValidationChangeListener(this, shell);
	}

	protected abstract void showStatus(String msg, boolean succeeded);

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public final BindingRegistry getHandle() {
		BindingRegistryImpl handle = new BindingRegistryImpl(this);
		if (handle == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return handle;
	}

	/**
	 * Force controls validation.
	 */
	public void validateAll() {
		try {
			validateControl(null);
			showStatus(null, true);
		} catch (DialogException err) {
			showStatus(null, false);
		}
	}

	/**
	 * Rebuilds the set of valid views from the current controls.
	 * @see #asView
	 */
	public void refreshValidViews() {
		validViews.clear();
		for (Iterator iter = controls.iterator(); iter.hasNext();) {
			AbstractEditor control = (AbstractEditor) iter.next();
			InputBase view = asView(control);
			if (view != null) {
				validViews.add(view);
			}
		}
	}

	/**
	 * Validates all controls.
	 */
	public boolean validateMessage(String defaultMessage) {
		return validateAndReport(null, defaultMessage);
	}

	/**
	 * Validates all controls.
	 */
	protected void validateControl(AbstractEditor changedControl)
			throws DialogException {
		// The changed control is validated first, so its own error is reported ahead of errors in
		// other controls.
		if (changedControl != null) {
			validateControl(changedControl, true);
		}
		for (AbstractEditor control : (List<AbstractEditor>) controls) {
			if (control == changedControl) {
				continue;
			}
			validateControl(control, false);
		}
	}

	/**
	 * Allows to enhance this class to control validation of controls based on
	 * their current state. The default implementation controls that controls
	 * with disabled state are valid, while other controls are checked for
	 * correct values. The extensions may want to add additional check of other
	 * conditions.
	 */
	protected boolean isValidatable(AbstractEditor control) {
		// A disabled control always passes.
		return control.isEnabled();
	}

	private boolean validateAndReport(AbstractEditor changedControl,
			String defaultMessage) {
		try {
			validateControl(changedControl);
			showStatus(null, true);
			return true;
		} catch (DialogException err) {
			String msg = err.getMessage();
			// An exception without a message falls back to the caller's default, which can itself
			// be null.
			showStatus(msg != null ? msg : defaultMessage, false);
			return false;
		}
	}

	/**
	 * Validates after a change of the specified control and reports the result.
	 */
	final void validateChanged(AbstractEditor control) {
		if (control == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		validateAndReport(control, null);
	}

	/**
	 * Returns validation view for specified control.
	 */
	final InputBase asView(AbstractEditor control) {
		if (control instanceof InputBase) {
			return (InputBase) control;
		} else {
			return null;
		}
	}

	private void validateControl(AbstractEditor control, boolean validateViews)
			throws DialogException {
		if (!isValidatable(control)) {
			return;
		}

		try {
			DialogListener2 state = (DialogListener2) Diagnostics
					.checkNotNull(controlStates.get(control));
			state.validate(control);
		}
				catch (DialogException err) {
					InputBase text = asView(control);
					if (text != null && validViews.contains(text)) {
						// On its first failure, a view that shows no validation message and was
						// not the changed control throws a plain exception, so no text is
						// reported. Once it is removed from the valid set, its real error is
						// reported.
						if (!validateViews && text.getValidationMessage() == null) {
							throw new DialogException();
						}
						validViews.remove(text);
					}
					throw err;
				}
	}
}
