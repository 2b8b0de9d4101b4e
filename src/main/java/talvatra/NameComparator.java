package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StringUtil;

/**
 * Orders values by the names their provider gives, as file names are ordered on this platform.
 */
public final class NameComparator implements Comparator {
	private final ValueProvider provider;

	public NameComparator(@NotNull ValueProvider provider) {
		this.provider = provider;
	}

	/**
	 * This static form lets callers order plain names exactly as values are ordered.
	 */
	public static int compare(@NotNull String name1, @NotNull String name2) {
		return StringUtil.compareNames(name1, name2);
	}

	public int compare(Object o1, Object o2) {
		// Both names come from the provider and must not be null.
		return compare(provider.getName(o1), provider.getName(o2));
	}
}
