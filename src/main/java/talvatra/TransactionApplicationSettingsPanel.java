/*
 * Preferences page that edits TransactionApplicationSettings. createControl builds a refresh row
 * with a minutes spinner, a project identifier field and a password checkbox, binds all of them to
 * one BindingContext and lays them out in a grid. load converts the stored seconds into whole
 * minutes, and save writes the minutes back as seconds. createControl must run first, or the
 * fields are still null.
 */
package talvatra;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.Widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class TransactionApplicationSettingsPanel implements SettingsPage {

	private final int labelStyle;
	private SingleLineTextField refreshEveryField;
	private NumericField minutesSpinner;
	private SingleLineTextField projectIdField;
	private CheckBoxField askPasswordBox;

	public TransactionApplicationSettingsPanel(int labelStyle) {
		this.labelStyle = labelStyle;
	}

	public String getTitle() {
		return UiStrings.getTransactionsTitle();
	}

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite comp = Widgets.createComposite(parent);
		// The refresh row is built first because it creates refreshEveryField, which is bound to
		// the context below.
		Composite comp2 = createRefreshRow(comp);
		projectIdField = SingleLineTextField.createSingleLine(UiStrings.getProjectIdentifierLabel(), comp);
		askPasswordBox = new CheckBoxField(UiStrings.getMasterPasswordPromptLabel(), comp);
		BindingContext binding = BindingContext.create();
		refreshEveryField.setDocument(binding);
		projectIdField.setDocument(binding);
		askPasswordBox.setDocument(binding);
		// bindAll runs only after every field has been given the context.
		binding.bindAll();
		GridBuilder builder = new GridBuilder(comp);
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnResizable();
		// The fixed rows sit at even indexes, with the gap and padding entries between them; that
		// is why controls are placed at rows 0, 2, 4, 6 and 8.
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowPadding();
		builder.addRowFixed();
		builder.placeControl(Labels.createLabel(UiStrings.getRefreshIntervalDescription(), SwtThreads.getResources().getLabelFont(), labelStyle, comp), 0, 0, 1, 3);
		builder.placeControl(comp2, 2, 0, 1, 3);
		builder.placeControl(Labels.createLabel(UiStrings.getProjectIdentifierDescription(), SwtThreads.getResources().getLabelFont(), labelStyle, comp), 4, 0, 1, 3);
		builder.placePanel(projectIdField, 6, 0);
		builder.placeControl(askPasswordBox.getControl(), 8, 0, 1, 3, true, true, true, false);
		if (comp == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return comp;
	}

	public void load(TransactionApplicationSettings settings) {
		// Integer division drops partial minutes: 300 seconds shows as 5, and 90 seconds shows as
		// 1.
		minutesSpinner.setValue(settings.getAutomaticRefreshDelaySecs() / 60);
		projectIdField.setText(settings.getProjectIdentifier());
		askPasswordBox.setChecked(settings.isAskForMasterPasswordIfRequired());
	}

	public void save(TransactionApplicationSettings settings) throws InvalidFieldException {
		// The delay is written before the identifier check, so a save that throws has already
		// changed it. A value of 5 minutes is stored as 300 seconds.
		settings.setAutomaticRefreshDelaySecs(minutesSpinner.getValue() * 60);
		String text = projectIdField.getText();
		if (text == null) {
			throw new InvalidFieldException(projectIdField, "Please enter a valid '" + UiStrings.getProjectIdentifierLabel() + "'");
		}
		settings.setProjectIdentifier(text);
		settings.setAskForMasterPasswordIfRequired(askPasswordBox.isChecked());
	}

	private Composite createRefreshRow(Composite parent) {
		Composite comp = Widgets.createComposite(parent);
		refreshEveryField = SingleLineTextField.createMultiLine(UiStrings.getRefreshEveryLabel(), comp);
		minutesSpinner = new NumericField(refreshEveryField, ControlNames.useNativeStyle() ? 1 : 0, 0xb4);
		Label label = Widgets.createLabel(UiStrings.getMinutesLabel(), comp);
		GridBuilder builder = new GridBuilder(refreshEveryField.getWidget().getParent());
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.placePanel(refreshEveryField, 0, 0);
		// The minutes label goes in the last of the five column entries, after the field and its
		// paddings.
		builder.placeControl(label, 0, 4, false, true, false, false);
		return comp;
	}
}
