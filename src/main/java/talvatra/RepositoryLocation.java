/*
 * Identifies an item as a repository path under a LocationRoot and provides tree navigation on top
 * of it: parents, children, ancestry and common ancestors, plus conversion to local files through
 * the root. Locations under different roots are never related, so ancestor and containment checks
 * give null or false for them. Equality needs both path and root to match, while the hash uses the
 * path alone, which stays consistent because equal locations have equal paths.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RepositoryLocation {
	private final RepoPath path;
	private final LocationRoot root;

	/**
	 * Climbs parents until the path is RepoPath.ROOT, whose parent is null.
	 */
	public static RepositoryLocation getTopmost(RepositoryLocation location) {
		while (true) {
			final RepositoryLocation parent = location.getParent(false);
			if (parent != null) {
				location = parent;
			} else {
				return location;
			}
		}
	}

	public static RepositoryLocation findCommonAncestor(RepositoryLocation l1, RepositoryLocation l2) {
		// Locations under different roots share no ancestor.
		if (!l1.getRootRef().equals(l2.getRootRef())) {
			return null;
		}

		final RepoPath commonAncestor = PathUtils.getCommonAncestor(l1.getRepoPath(), l2.getRepoPath());

		// Walks up from l1 comparing absolute path strings until one equals the common ancestor's;
		// if none does, the loop ends with null.
		RepositoryLocation l = l1;
		while (l != null) {
			if (l.getRepoPath().getAbsolutePath().equals(commonAncestor.getAbsolutePath())) {
				break;
			}
			l = l.getParent(false);
		}

		return l;
	}

	/**
	 * Collects the location and all its parents, then reverses them so the root comes first; /a/b
	 * gives /, /a, /a/b.
	 */
	public static List getAncestry(RepositoryLocation location) {
		final List result = new ArrayList();

		RepositoryLocation ajustedLocation = location;
		while (ajustedLocation != null) {
			result.add(ajustedLocation);

			final RepositoryLocation parent = ajustedLocation.getParent(false);
			ajustedLocation = parent;
		}

		Collections.reverse(result);

		return result;
	}

	/**
	 * Folds findCommonAncestor over the collection: an empty collection gives null, one element
	 * gives itself, and any root mismatch gives null at once.
	 */
	public static RepositoryLocation commonAncestor(Collection locations) {
		final Iterator iterator = locations.iterator();
		RepositoryLocation result = null;
		while (iterator.hasNext()) {
			RepositoryLocation location = (RepositoryLocation) iterator.next();
			if (result == null) {
				result = location;

			} else {
				final RepositoryLocation commonAncestor = RepositoryLocation.findCommonAncestor(result, location);
				if (commonAncestor == null) {
					return null;
				}

				result = commonAncestor;
			}
		}

		return result;
	}

	public static RepoPath commonPath(RepositoryLocation l1, RepositoryLocation l2) {
		if (!l1.root.equals(l2.root)) {
			return null;
		}

		final RepoPath commonPathPair = PathUtils.getCommonPrefix(l1.path, l2.path);

		return commonPathPair != null ? RepoPath.fromPath(commonPathPair.getAbsolutePath()) : null;
	}

	public static RepositoryLocation child(RepositoryLocation l, String childBasename) {
		return childOf(l, RepoPath.fromPath(childBasename));
	}

	public static RepositoryLocation childOf(RepositoryLocation l, RepoPath child) {
		// The child keeps this location's root.
		final RepoPath newPath = RepoPath.append(l.path, child.getAbsolutePath());

		return new RepositoryLocation(newPath, l.root);
	}

	public static RepositoryLocation of(RepositoryLocation l, RepoPath child) {
		return childOf(l, child);
	}

	public RepositoryLocation(RepoPath path, LocationRoot root) {
		this.path = path;
		this.root = root;
	}

	@Override
	public int hashCode() {
		return this.path.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o.getClass() == this.getClass()) {
			final RepositoryLocation l = (RepositoryLocation) o;

			return this.path.equals(l.path) && this.root.equals(l.root);

		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "[" + root.toString() + "] " + path.toString();
	}

	public RepoPath getRepoPath() {
		return path;
	}

	public RepoPath getPath() {
		return path;
	}

	public RepoPath toRepoPath() {
		return path;
	}

	public String getFileName() {
		return this.path.getName();
	}

	public String getDisplayName() {
		return getDisplayPath();
	}

	public String getDisplayPath() {
		final String label = this.root.getLabel();
		final String pathString = PathUtils.toDisplayPath(this.path);

		final String s = Platform2.isWindows() ? pathString.replace('/', '\\') : pathString;

		return label != null ? "[" + label + "] " + s : s;
	}

	public RepositoryLocation getParent(boolean expectExists) {
		if (this.path.equals(RepoPath.ROOT)) {
			// At the root, expectExists turns the missing parent into a failure instead of null.
			if (expectExists) {
				throw new AssertionFailure();
			} else {
				return null;
			}
		}

		return new RepositoryLocation(this.path.getParent(), this.root);
	}

	@NotNull
	public RepositoryLocation requireParent() {
		// Behaves like getParent(true) but is declared non-null.
		if (this.path.equals(RepoPath.ROOT)) {
			throw new AssertionFailure();
		}

		return new RepositoryLocation(this.path.getParent(), this.root);
	}

	LocationRoot getRootRef() {
		return root;
	}

	public boolean isRoot() {
		return RepoPath.ROOT.equals(this.path);
	}

	public String getPathString() {
		return this.path.getPathString();
	}

	@NotNull
	public File toFile() {
		return this.root.toFile(this.path);
	}

	@NotNull
	public File getFile() {
		return toFile();
	}

	@NotNull
	public File getLocalFile() {
		return toFile();
	}

	public boolean contains(RepositoryLocation location, boolean includeSelf) {
		return covers(location, includeSelf);
	}

	public boolean covers(RepositoryLocation location, boolean includeSelf) {
		if (!this.root.equals(location.root)) {
			return false;
		}

		// includeSelf also accepts a location whose absolute path equals this one.
		return RepoPath.fromPath(this.path.getAbsolutePath()).isAncestorOf(location.path)
				|| includeSelf && this.path.getAbsolutePath().equals(location.path.getAbsolutePath());
	}

	public String getRelativePath() {
		// Drops the first character of the absolute path, so /a/b gives a/b.
		return this.path.getAbsolutePath().substring(1);
	}
}
