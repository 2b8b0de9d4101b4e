package talvatra;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Date field for the start of a range, typed in the configured date format.
 */
final class RangeSelector {
	private final DateFormat format;
	private SingleLineTextField dateField;

	public RangeSelector(@NotNull DateFormat format) {
		this.format = format;
	}

	public Control create(TrackGroup track, Composite parent) {
		dateField = SingleLineTextField.createField(null, track, parent);
		// Starts with today's date, which also shows the format expected.
		dateField.setText(format.format(new Date()));
		return dateField.getControl();
	}

	public RangeSelector getDateEditor() {
		return this;
	}

	public SingleLineTextField getTextField() {
		return dateField;
	}

	public Collection getEditors() {
		return Collections.singletonList(dateField);
	}

	public Date getEarliestDate() throws DialogException {
		try {
			return format.parse(dateField.getValue());
		} catch (ParseException e) {
			// The message shows today's date in the expected format as a sample.
			throw new DialogException("Specify a date as " + format.format(new Date()) + ".");
		}
	}

	public void setActive(boolean active) {
		dateField.setEnabled(active);
	}
}
