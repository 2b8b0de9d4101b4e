/*
 * Receives the format a pattern field built, or null when its pattern is invalid.
 */
package talvatra;

import java.text.DateFormat;

public interface DateFormatTarget {
	void setFormat(DateFormat dateFormat_);
}
