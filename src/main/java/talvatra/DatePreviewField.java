/*
 * Read-only text field that shows one fixed date formatted by the last format given to setFormat,
 * or the invalid text when that format is null. The constructor sizes the widget so that both the
 * invalid text and a long locale date or time fit, then leaves it empty until a format arrives.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.WidgetUtils;

public class DatePreviewField extends SingleLineTextField implements DateFormatTarget {

	public void setFormat(DateFormat format_) {
		setText(format_ != null ? format_.format(date) : invalidText);
	}

	public DatePreviewField(String accessibleText, Date date_, String invalidText_, boolean isTime_, Composite parent) {
		super(accessibleText, false, parent);
		setEditable(false);
		// Assigned before the sizing below, which displays this text.
		invalidText = invalidText_;

		if(date_ == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(parent == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		date = date_;

		// The widget is measured first with the invalid text, then with the LONG format, and the
		// larger of each dimension becomes the preferred size.
		setFormat((DateFormat) null);
		Text textWidget = getTextWidget();
		Point minSize = LayoutHelper.getResolvedSize(textWidget);
		setFormat(isTime_ ? DateFormat.getTimeInstance(DateFormat.LONG) : DateFormat.getDateInstance(DateFormat.LONG));
		Point maxSize = LayoutHelper.getResolvedSize(textWidget);

		LayoutHelper.setPreferredSize(textWidget, WidgetUtils.maxPoint(minSize, maxSize));

		setText((String) null);
	}

	private final String invalidText;
	private final Date date;
}
