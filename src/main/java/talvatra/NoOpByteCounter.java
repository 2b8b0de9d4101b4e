/*
 * Ignores all byte counts; serves as ByteCounter.NOOP.
 */
package talvatra;

final class NoOpByteCounter
	implements ByteCounter
{
	public void count(long absoluteInBytes, long absoluteOutBytes) {
	}
}
