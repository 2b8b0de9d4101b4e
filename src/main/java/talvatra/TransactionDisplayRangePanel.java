/*
 * Dialog section that edits a TransactionDisplayRange through two spinner fields, one for days and
 * one for the revision limit, each built in its own row. createControl creates the rows, fills
 * them with the defaults and lays them out. setDocument and bind then connect both fields to a
 * BindingContext and register this panel as their listener. save goes through getValidatedValue
 * and may throw InvalidFieldException, while saveUnchecked copies the spinner values as they are.
 */
package talvatra;

import com.miratra.app.gui.Widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class TransactionDisplayRangePanel implements DialogListener2 {

	private NumericField daysSpinner;
	private NumericField revisionSpinner;
	private SingleLineTextField daysField;
	private SingleLineTextField revisionField;

	public TransactionDisplayRangePanel() {

	}

	public void validate(@NotNull AbstractEditor editor) throws DialogException {
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Only the two fields of this panel get a message; any other editor passes through without
		// one.
		if (editor == daysField) {
			daysSpinner.showError("Please enter a valid day count.");
		} else if (editor == revisionField) {
			revisionSpinner.showError("Please enter a valid revision limit.");
		}
	}

	public void loadDefaults() {
		// A fresh range supplies the defaults, 31 days and 50 revisions, so they are defined in
		// one place.
		TransactionDisplayRange trd = new TransactionDisplayRange();
		daysSpinner.setValue(trd.getPeriodDays());
		revisionSpinner.setValue(trd.getRevisionUpperLimit());
	}

	public void load(TransactionDisplayRange trd) {
		daysSpinner.setValue(trd.getPeriodDays());
		revisionSpinner.setValue(trd.getRevisionUpperLimit());
	}

	public void save(TransactionDisplayRange trd) throws InvalidFieldException {
		trd.setPeriodDays(daysSpinner.getValidatedValue());
		trd.setRevisionUpperLimit(revisionSpinner.getValidatedValue());
	}

	public void saveUnchecked(TransactionDisplayRange trd) {
		trd.setPeriodDays(daysSpinner.getValue());
		trd.setRevisionUpperLimit(revisionSpinner.getValue());
	}

	public Control createControl(Composite parent) {
		Composite comp = Widgets.createComposite(parent);
		TrackGroup group = new TrackGroup();
		// Both rows tie their first column to this one shared TrackGroup, so the two prefix
		// columns are tracked together.
		Control comp2 = createDaysRow(group, comp);
		Control comp3 = createRevisionRow(group, comp);
		// The defaults can only be loaded here, after both row builders have created the spinners.
		loadDefaults();
		GridBuilder builder = new GridBuilder(comp);
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.placeControl(comp2, 0, 0);
		builder.placeControl(comp3, 2, 0);
		return comp;
	}

	public void setDocument(BindingContext binding) {
		daysField.setDocument(binding);
		revisionField.setDocument(binding);
	}

	public void bind(BindingRegistry registry) {
		// Registering this panel for both fields lets validate receive either field as its editor.
		registry.register(daysField, (DialogListener2) this);
		registry.register(revisionField, (DialogListener2) this);
	}

	private Control createDaysRow(TrackGroup group, Composite parent) {
		Composite comp = Widgets.createComposite(parent);
		daysField = SingleLineTextField.createMultiLine(UiStrings.getDisplayRevisionsPrefix(), comp);
		daysSpinner = new NumericField(daysField, 1, 9999);
		Label label = Widgets.createLabel(UiStrings.getDaysLabel(), comp);
		GridBuilder builder = new GridBuilder(comp);
		builder.addColumnFixed(0, group);
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.placePanel(daysField, 0, 0);
		// The label goes in the last of the five column entries, to the right of the field.
		builder.placeControl(label, 0, 4, false, true, false, false);
		return comp;
	}

	private Control createRevisionRow(TrackGroup group, Composite parent) {
		Composite comp = Widgets.createComposite(parent);
		revisionField = SingleLineTextField.createMultiLine(UiStrings.getAtMostPrefix(), comp);
		revisionSpinner = new NumericField(revisionField, 1, 1000);
		Label label = Widgets.createLabel(UiStrings.getRevisionsLabel(), comp);
		GridBuilder builder = new GridBuilder(comp);
		builder.addColumnFixed(0, group);
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addDefaultColumnPadding();
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.placePanel(revisionField, 0, 0);
		builder.placeControl(label, 0, 4, false, true, false, false);
		return comp;
	}
}
