package talvatra;

interface LogFilter
	{
	// Returns true once the filter will accept no further entries.
	boolean isDone();

	/**
	 * Returns true when the entry was passed on to the sink.
	 */
	boolean accept(CachedLogEntry entry, MergeInfoPair mergeInfo);
	}
