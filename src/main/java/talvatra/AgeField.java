/*
 * Abstract column whose editor is a composite holding a "By" label and a time field; isValid and
 * getAge simply read that field. The field is assigned only in createControl, so both getters need
 * that call to have run first, and each time change reaches this column through a
 * TimeChangeListener.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.WidgetFactory;

public abstract class AgeField extends ValueColumn {
	@Override
	protected String getTitle() {
		return "Age"; //$NON-NLS-1$
	}

	protected abstract void updateDisplay();

	public boolean isValid() {
		return timeField.isValid();
	}

	public long getAge() {
		return timeField.getTime();
	}
	
	@Override
	protected Control createControl(Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		
		timeField = TimeField.create(null, title + " Index", "Time", true, composite); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		timeField.addListener(new TimeChangeListener(this));
		
		GridBuilder gridBuilder = new GridBuilder(composite);
		
		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnGap();
		gridBuilder.addColumnFixed();
		gridBuilder.addRowResizable();
		
		// Columns are label, gap and field, so the time field sits in column 2 of row 0, right of
		// the label.
		gridBuilder.placeControl(WidgetFactory.createLabel("By", composite), 0, 0, false, true, false, true); //$NON-NLS-1$
		gridBuilder.placeControl(timeField.getTextControl(), 0, 2, false, true, false, true);
		
		return composite;
	}

	protected AgeField(String title_) {
		title = title_;
	}

	private TimeField timeField;
	private final String title;
}
