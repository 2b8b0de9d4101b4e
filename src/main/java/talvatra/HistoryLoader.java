/*
 * Selects a log entry for a URL and revision, or starts loading its history.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface HistoryLoader {
	void selectEntry(@NotNull UrlRevision url, LogEntryItem entry);

	ResourceConsumer loadHistory(@NotNull UrlRevision url, boolean cached);
}
