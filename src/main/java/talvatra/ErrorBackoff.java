/*
 * Holds one timestamp; StatusCacheClient shows a cache error only when newer.
 */
package talvatra;

public interface ErrorBackoff {
	public long getTimestamp();

	public void setTimestamp(long timestamp);
}
