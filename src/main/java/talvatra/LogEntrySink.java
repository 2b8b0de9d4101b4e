package talvatra;

/**
 * An analogue of ISVNLogEntryHandler for CachedLogEntries.
 */
public interface LogEntrySink
	{
	/**
	 * Receives each converted entry in the order the producer delivers it.
	 */
	void accept(CachedLogEntry entry);
	}
