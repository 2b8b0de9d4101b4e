package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the name by which a value is sorted.
 */
public interface ValueProvider<T> {
	/**
	 * Must never return null, since values are sorted by this name.
	 */
	@NotNull
	String getName(T value);
}
