/*
 * Builds the settings panel for date and time patterns: two pattern combos, each driving a preview
 * field that formats the same date, plus a description line below. loadFormats and saveFormats
 * copy both patterns between the panel and a DateFormatSettings, and applyLayout hands a binding
 * context to both combos. All three use fields assigned in createControl, so that must run first.
 */
package talvatra;

import java.util.Date;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;

public final class DateFormatPanel {
	public Control createControl(String scopeName, String description, Composite parent) {
		if(scopeName == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(description == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		Composite composite = WidgetFactory.createComposite(parent);

		// Taken once, so both previews show the same instant for as long as the panel exists.
		Date date = new Date();
		DatePreviewField dateExample = new DatePreviewField("Example", date, "<invalid format>", false, composite); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		dateFormatField = new PatternField("Date Format" + scopeName, dateExample, false, composite); //$NON-NLS-1$

		DatePreviewField timeExample = new DatePreviewField("Example", date, "<invalid format>", true, composite); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		timeFormatField = new PatternField("Time Format" + scopeName, timeExample, true, composite); //$NON-NLS-1$

		Control descriptionLabel = Labels.createLabel(description, SwtThreads.getResources().getDefaultFont(), 400, composite);

		GridBuilder gridBuilder = new GridBuilder(composite);

		// Seven columns: date widgets go in column 0 and time widgets in column 4, with padding at
		// 1 and 5, a gap at 3 and columns 2 and 6 sized only if required.
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnIfRequired();
		gridBuilder.addDefaultColumnGap();
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnIfRequired();
		
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();

		gridBuilder.placeControl(dateFormatField, 0, 0);
		gridBuilder.placeControl(timeFormatField, 0, 4);
		gridBuilder.placeControl(dateExample, 2, 0);
		gridBuilder.placeControl(timeExample, 2, 4);
		// One row tall and seven columns wide, so the text runs under both groups.
		gridBuilder.placeControl(descriptionLabel, 4, 0, 1, 7);

		gridBuilder.setTabOrder();
		return composite;
	}

	public void applyLayout(BindingContext bindingContext_) {
		dateFormatField.setDocument(bindingContext_);
		timeFormatField.setDocument(bindingContext_);
	}

	public void saveFormats(DateFormatSettings formats) throws InvalidFieldException {
		// The date pattern is written before the time pattern is read, so if the time combo
		// throws, the settings already hold the new date pattern.
		formats.setDatePattern(dateFormatField.getPattern());
		formats.setTimePattern(timeFormatField.getPattern());
	}

	public void loadFormats(DateFormatSettings formats) {
		dateFormatField.setPattern(formats.getDatePattern());
		timeFormatField.setPattern(formats.getTimePattern());
	}

	private PatternField timeFormatField;
	private PatternField dateFormatField;

}
