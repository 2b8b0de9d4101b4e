/*
 * Represents the local directory that repository locations are resolved against, stored as a
 * canonical absolute path with '/' separators plus an optional display label. Equality and hashing
 * use only the path, so two roots with different labels are equal. An empty path, as in EMPTY,
 * means child paths are turned into files by themselves.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class LocationRoot {
	public static final LocationRoot EMPTY = new LocationRoot("", null);

	private static final Logger3 logger = LoggerFactory3.getLogger("talvatra.file");

	private final String absolutePath;
	private final String label;

	public static LocationRoot rootOf(RepositoryLocation repositoryLocation) {
		return repositoryLocation.getRootRef();
	}

	/**
	 * A null file gives the empty path.
	 */
	public LocationRoot(File location, String label) {
		this(location != null ?
				FileUtils2.canonicalize(location, logger).getAbsolutePath().replace(File.separatorChar, '/') : "",
				label);
	}

	private LocationRoot(@NotNull String absolutePath, String label) {
		this.absolutePath = absolutePath;
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o.getClass() == this.getClass()) {
			final LocationRoot locationRoot = (LocationRoot) o;

			return CompareUtils.equal(this.absolutePath, locationRoot.absolutePath);

		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return this.absolutePath != null ? this.absolutePath.hashCode() : 0;
	}

	@Override
	public String toString() {
		// The label wins over the path for display.
		return this.label != null ? this.label : this.absolutePath != null ? this.absolutePath : null;
	}

	String getAbsolutePath() {
		return this.absolutePath;
	}

	String getLabel() {
		return this.label;
	}

	File toFile(RepoPath childPath) {
		// With no root path, the child's first character is dropped; on Windows a child of /C:
		// gives 'C:', which is not absolute, so it becomes C:/ to name the drive root.
		if (this.absolutePath.length() == 0) {
			final String path = childPath.getAbsolutePath().substring(1);

			final File absoluteFile = new File(path);

			if (absoluteFile.isAbsolute()) {
				return absoluteFile;
			}

			if (Platform2.isWindows() && path.endsWith(":")) {
				return new File(path + '/');
			}

			return new File(childPath.getAbsolutePath());

		} else {
			// RepoPath.ROOT maps to the root directory itself.
			return childPath.equals(RepoPath.ROOT) ? new File(this.absolutePath) : new File(this.absolutePath, childPath.getAbsolutePath());
		}
	}
}
