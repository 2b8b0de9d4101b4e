package talvatra;

/**
 * Hands out a new SmartLogger for every request; the name is ignored.
 */
final class SmartLoggerFactory
		implements LogSink
{
	public Logger3 getLogger(String name) {
		return new SmartLogger(this);
	}
}
