package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One batch of changed entries of a cached list, passed through the change filters.
 */
public final class CacheChange {
	private final List entries;

	public CacheChange( @NotNull Collection entries )
	{
		// Copied, then wrapped, so later changes to the caller's collection don't show and callers
		// can't modify it.
		this.entries = Collections.unmodifiableList( new ArrayList( entries ) );
	}

	/**
	 * The element type is unchecked against what the collection actually held.
	 */
	@NotNull
	public List<ChangedEntry> getEntries()
	{
		return entries;
	}
}
