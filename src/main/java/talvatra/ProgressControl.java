package talvatra;

import org.eclipse.swt.widgets.Control;

/**
 * A control that shows how far a range has got.
 */
public interface ProgressControl {
	/**
	 * Takes the range as longs, so sizes beyond the int range fit.
	 */
	void setRangeFromTo(long start, long end);

	Control getControl();
}
