package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The entries of one transactions group that a refresh covers.
 */
final class GroupEntries {
	private final CacheUpdateTarget group;
	private final Set entries;

	GroupEntries(@NotNull CacheUpdateTarget group, @NotNull Set entries) {
		this.group = group;
		// The set is kept as given, not copied, so later changes to it show through getEntries.
		this.entries = entries;
	}

	@NotNull
	public CacheUpdateTarget getGroup() {
		return group;
	}

	@NotNull
	public Set getEntries() {
		return entries;
	}
}
