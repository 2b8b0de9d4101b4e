/*
 * Measures a control's width as the x of TableGridLayout.getComponentSize.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;

final class WidthMeasure implements SizeMeasure {
	@Override
	public String toString() {
		return "width";
	}

	public int measure(Control component) {
		return TableGridLayout.getComponentSize(component).x;
	}
}
