/*
 * Unlock confirmation dialog with one checkbox choosing whether locks are broken. The checkbox
 * value is copied into breakLocksChecked in cancel2. Callers read it through isBreakLocks once the
 * dialog has produced its result.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiFactory;

final class UnlockDialog extends ButtonDialog {
	private CheckBoxField panel;
	/**
	 * Stays false until cancel2 runs, so isBreakLocks reports false before then.
	 */
	private boolean breakLocksChecked;

	public UnlockDialog(@NotNull DialogHost host) {
		super(268437600, host);

		configureButtons();

		setTitle(LockMessages.getUnlockFilesLabel());
		getPrimaryPanel().setText(LockMessages.getUnlockLabel());
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		final Composite panel = GuiFactory.createPanel(parent);

		this.panel = new CheckBoxField(LockMessages.getBreakLocksHint(), panel);

		final BindingContext bindingContext = BindingContext.create();
		this.panel.bind(bindingContext);
		bindingContext.bindAll();

		final GridBuilder builder = new GridBuilder(panel);
		builder.addColumnResizable();
		builder.addRowFixed();

		builder.placeControl(this.panel.getControl(), 0, 0);

		return panel;
	}

	@Override
	protected void cancel2() {
		breakLocksChecked = panel.isChecked();
		super.cancel2();
	}

	public boolean isBreakLocks() {
		return breakLocksChecked;
	}
}
