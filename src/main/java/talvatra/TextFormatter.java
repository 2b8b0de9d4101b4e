package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the text a cell shows for a value.
 */
public interface TextFormatter {
	/**
	 * Must return a non-null text, even for values it does not know.
	 */
	@NotNull
	String format(@NotNull Object value);
}
