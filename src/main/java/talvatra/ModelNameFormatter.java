package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Formats a status entry as its name.
 */
final class ModelNameFormatter implements TextFormatter {
	@NotNull
	public String format(@NotNull final Object value) {
		// Any value that is not an AbstractStatus throws ClassCastException.
		return ((AbstractStatus) value).getName();
	}
}
