/*
 * Hands each CachedLogEntry to a LogEntryHandler's onRevision, with @SneakyThrows letting checked
 * exceptions pass undeclared.
 */
package talvatra;

import lombok.SneakyThrows;

public class SinkAdapter implements LogEntrySink
	{
	private final LogEntryHandler consumer;

	public SinkAdapter(LogEntryHandler consumer)
		{
		this.consumer = consumer;
		}

	@SneakyThrows
	public void accept(CachedLogEntry entry)
		{
		consumer.onRevision(entry);
		}
	}
