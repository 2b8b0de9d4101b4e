/*
 * Abstracts one dimension of a control's size so height and width are measured alike.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;

interface SizeMeasure {
	int measure(Control control);
}
