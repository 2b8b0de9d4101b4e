package talvatra;

import org.eclipse.swt.graphics.Font;

/**
 * The look of a list row.
 */
public interface RowStyle {
	/**
	 * The font for a row, bold or regular as asked.
	 */
	Font getFont(boolean bold);
}
