package talvatra;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Makes the settings action of a compare preview: it asks for the comparison options and puts a
 * provider with them into the holder, so the next load compares with them; and wraps actions of
 * features beyond the foundation edition, which stay disabled unless the license enables them.
 */
final class ActionFactory {
	private ActionFactory() {
	}

	/**
	 * Takes only the wrapped action's text when it is created. Later changes to that text are not
	 * followed.
	 */
	public static Action create(final Action action, final DatedLicense license) {
		return new Action(action.getText()) {
			protected boolean isReady() {
				// The license is asked only when the enabled state is recomputed, so a change
				// shows after the next updateState.
				return super.isReady() && license.isEnabled();
			}

			protected void execute() {
				// Calls the wrapped action's hook chain directly, so its enabled state and check
				// handling do not come into it.
				action.execute();
			}
		};
	}

	/**
	 * Opens the link stored under the key; the action stays disabled while no such link is known.
	 */
	public static Action create(final SettingsProvider2 links, final String key, final String text, final DialogHost host) {
		return new Action(text) {
			protected boolean isReady() {
				// The link is looked up each time the enabled state is computed.
				return super.isReady() && links.getSetting(key, null) != null;
			}

			protected void execute() {
				final String url = links.getSetting(key, null);
				// A link removed since the enabled check is ignored without a message. A browser
				// that fails to open gets a warning showing the URL.
				if (url == null || Browser.open(url)) {
					return;
				}
				DialogHelper.showWarning(getText(), "Could not open your browser.", "Please open the following URL yourself in the browser: " + url, false, host);
			}
		};
	}

	public static Action createFor(final ComparePanelBase panel, final ValueHolder holder, final DialogHost host) {
		return new Action("Settings...") {
			protected void execute() {
				// The holder has to hold a ContentProvider; anything else fails on this cast.
				final ContentProvider provider = (ContentProvider) holder.get();
				final OptionsDialog dialog = new OptionsDialog(host.getShell(), provider.getDiffSettings());
				// Cancelling leaves the holder as it was.
				if (dialog.open() != Dialog.OK) {
					return;
				}
				// Each confirmed dialog wraps the previous provider once more. The sides are
				// always read through it; only the options are replaced.
				holder.setValue(withOptions(provider, dialog.options));
				panel.getControl().setFocus();
			}
		};
	}

	public static Action createFor(final DiffOptionsModel model, final DialogHost host) {
		return new Action("Settings...") {
			protected void execute() {
				final OptionsDialog dialog = new OptionsDialog(host.getShell(), model.getOptions());
				if (dialog.open() == Dialog.OK) {
					model.setOptions(dialog.options);
				}
			}
		};
	}

	private static ContentProvider withOptions(final ContentProvider provider, final CompareOptions options) {
		return new ContentProvider() {
			public CompareSide getLeftSide() {
				return provider.getLeftSide();
			}

			public CompareSide getRightSide() {
				return provider.getRightSide();
			}

			public CompareOptions getDiffSettings() {
				return options;
			}
		};
	}

	private static final class OptionsDialog extends Dialog {
		private CompareOptions options;
		private Button ignoreWhitespace;
		private Button ignoreCase;
		private Button joinChanges;

		OptionsDialog(Shell parent, CompareOptions options) {
			super(parent);
			this.options = options;
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("Compare Settings");
		}

		protected Control createDialogArea(Composite parent) {
			final Composite area = (Composite) super.createDialogArea(parent);
			area.setLayout(new GridLayout(1, false));
			// The hash mode stands for ignoring whitespace and the hash option for ignoring case,
			// matching the order the constructor takes them in.
			ignoreWhitespace = createCheck(area, "Ignore whitespace", options.getHashMode());
			ignoreCase = createCheck(area, "Ignore case", options.getHashOption());
			joinChanges = createCheck(area, "Join changes that only blank lines separate", options.getAlgorithmKind() == DiffAlgorithm.JOIN);
			return area;
		}

		protected void buttonPressed(int buttonId) {
			if (buttonId == IDialogConstants.OK_ID) {
				// Read before super closes the dialog and disposes the checks. Only OK replaces
				// the options, so callers read them after OK only.
				options = new CompareOptions(ignoreWhitespace.getSelection(), ignoreCase.getSelection(), joinChanges.getSelection() ? DiffAlgorithm.JOIN : DiffAlgorithm.STANDARD);
			}
			super.buttonPressed(buttonId);
		}

		private static Button createCheck(Composite parent, String text, boolean selected) {
			final Button button = new Button(parent, SWT.CHECK);
			button.setText(text);
			button.setSelection(selected);
			return button;
		}
	}
}
