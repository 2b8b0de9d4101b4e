/*
 * Turns repository locations into local files, ordered by RepositoryLocationComparator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FileCollector {
	@NotNull
	public static List toFiles(@NotNull Collection locations) {
		// Sorting a copy leaves the caller's collection untouched; each element must be a
		// RepositoryLocation or the cast below fails.
		final List copyList = new ArrayList(locations);

		Collections.sort(copyList, RepositoryLocationComparator.INSTANCE);

		final List files = new ArrayList();

		for (Object o : copyList) {
			final RepositoryLocation location = (RepositoryLocation) o;

			files.add(location.toFile());
		}

		return files;
	}
}
