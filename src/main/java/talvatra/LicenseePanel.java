package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

/**
 * Shows whom the licence is for and what it is: a label and a value per row; the short form leaves
 * out the dates.
 */
final class LicenseePanel {
	/**
	 * Medium-length date in the default locale, shared by every date row.
	 */
	public static final DateFormat DEFAULT = DateFormat.getDateInstance(DateFormat.MEDIUM);

	private final License license;
	private final boolean shortForm;

	public LicenseePanel(@NotNull License license, boolean shortForm) {
		this.license = license;
		this.shortForm = shortForm;
	}

	/**
	 * Two columns, label then value. The value column takes the spare width and wraps long text.
	 */
	public Control create(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(2, false));
		addRow("Licensed to", license.getName(), composite); //$NON-NLS-1$
		addRow("Address", license.getAddress(), composite); //$NON-NLS-1$
		addRow("Email", license.getEmail(), composite); //$NON-NLS-1$
		addRow("License", license.getDisplayName(shortForm), composite); //$NON-NLS-1$
		// The short form stops after the four identity rows.
		if (!shortForm) {
			addDateRow("Valid until", license.getValidUntil(), composite); //$NON-NLS-1$
			addDateRow("Demo until", license.getDemoUntil(), composite); //$NON-NLS-1$
			addDateRow("Free Updates until", license.getFreeUpdatesUntil(), composite); //$NON-NLS-1$
			addDateRow("Support until", license.getSupportUntil(), composite); //$NON-NLS-1$
		}
		return composite;
	}

	private static void addDateRow(String label, Date date, Composite parent) {
		// Dates the licence does not have are left out.
		if (date != null) {
			addRow(label, DEFAULT.format(date), parent);
		}
	}

	private static void addRow(String label, String value, Composite parent) {
		// Every row adds exactly two labels, so the two-column grid stays aligned. A null value
		// still gets its empty label for that reason.
		new Label(parent, SWT.NONE).setText(label + ":"); //$NON-NLS-1$
		Label valueLabel = new Label(parent, SWT.WRAP);
		valueLabel.setText(value != null ? value : ""); //$NON-NLS-1$
		valueLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}
