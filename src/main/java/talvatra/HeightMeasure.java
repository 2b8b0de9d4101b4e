/*
 * Measures a control's height as the y of TableGridLayout.getComponentSize.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;

final class HeightMeasure implements SizeMeasure {
	@Override
	public String toString() {
		return "height";
	}

	public int measure(Control component) {
		return TableGridLayout.getComponentSize(component).y;
	}
}
