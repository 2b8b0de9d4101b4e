/*
 * Holds what has been gathered about one block: the path revision it starts from, directory and
 * recursive flags, and settable links to deleted, copied and copied-to paths, along with a change
 * kind and a processed mark. The three sets grow only through addOrigin and addCopyFrom. The
 * getters hand out unmodifiable views, so callers cannot change the sets directly.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BlockInfo {
	private final PathRevision origin;
	private final boolean directory;
	private final boolean recursive;
	private final Set addedOrigins;
	private final Set copiedFrom;
	private final Set copiedFromAll;
	private RepoPath deletedPath;
	private MergeChangeKind changeKind;
	private RepoPath copiedPath;
	private RepoPath copiedTo;
	private boolean processed;

	public BlockInfo(PathRevision origin, boolean directory, boolean recursive) {
		this.origin = origin;
		this.directory = directory;
		this.recursive = recursive;

		this.copiedFrom = new HashSet();
		this.copiedFromAll = new HashSet();
		this.addedOrigins = new HashSet();
		// The starting origin is always a member, so getAddedOrigins never returns an empty set.
		this.addedOrigins.add(origin);
	}

	public PathRevision getOrigin() {
		return this.origin;
	}

	public boolean isDirectory() {
		return this.directory;
	}

	public RepoPath getDeletedPath() {
		return this.deletedPath;
	}

	public void setDeletedPath(RepoPath path) {
		this.deletedPath = path;
	}

	public void setChangeKind(MergeChangeKind changeKind) {
		this.changeKind = changeKind;
	}

	public void setCopiedPath(RepoPath path) {
		this.copiedPath = path;
	}

	public void setCopiedTo(RepoPath path) {
		this.copiedTo = path;
	}

	public void setProcessed(boolean value) {
		this.processed = value;
	}

	public MergeChangeKind getChangeKind() {
		return this.changeKind;
	}

	public RepoPath getCopiedPath() {
		return this.copiedPath;
	}

	public RepoPath getCopiedTo() {
		return this.copiedTo;
	}

	public boolean isProcessed() {
		return this.processed;
	}

	public boolean isRecursive() {
		return this.recursive;
	}

	public Set getAddedOrigins() {
		return Collections.unmodifiableSet(this.addedOrigins);
	}

	public Set getCopiedFrom() {
		return Collections.unmodifiableSet(this.copiedFrom);
	}

	public Set getCopiedFromAll() {
		return Collections.unmodifiableSet(this.copiedFromAll);
	}

	public void addOrigin(PathRevision origin) {
		this.addedOrigins.add(origin);
	}

	/**
	 * Every origin goes into copiedFrom, but only complete ones also go into copiedFromAll, so
	 * copiedFromAll stays a subset of copiedFrom. Adding an origin that is already present changes
	 * neither set.
	 */
	public void addCopyFrom(PathRevision origin, boolean complete) {
		this.copiedFrom.add(origin);
		if (complete) {
			this.copiedFromAll.add(origin);
		}
	}
}
