/*
 * Receives counts of bytes read and written; NOOP discards them.
 */
package talvatra;

public interface ByteCounter
{
	ByteCounter NOOP = new NoOpByteCounter();

	void count(long absoluteInBytes, long absoluteOutBytes);
}
