/*
 * Collects the fields of one FileEntryStatus and produces it with build. Callers start with reset,
 * or with setFrom to seed from an existing status, and then call setters. A setter marks the
 * inherited dirty state only when a value actually changes. Extra data goes into a PropertyWriter.
 * build returns the seeded status itself when nothing is dirty and the writer hands back the same
 * map; otherwise it creates a new instance.
 */
package talvatra;

import com.miratra.svn.status.ExternalInfo;
import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Mutable counterpart of FileEntryStatus; build returns the previous instance when nothing changed.
 */
public class EntryBuilder extends TrackedStatus {

	private final PropertyWriter builder = new PropertyWriter();

	private FileEntryStatus status;

	private String path;
	private RepoPath root;
	private ResourceRef parentInfo;
	private EntryStatusKind kind;
	private ContentsState schedule;
	private PropertiesState depth;
	private LockState lock;
	private RepositoryUrl location;
	/**
	 * Bit set: 1 external, 2 has external info, 4 tree conflict, 8 location derived from the
	 * parent.
	 */
	private byte flags;

	// collect
	public PropertyWriter getBuilder() {
		return builder;
	}

	public ContentsState getSchedule() {
		return schedule;
	}

	public PropertiesState getDepth() {
		return depth;
	}

	public LockState getLock() {
		return lock;
	}

	public void setLock(LockState lock) {
		// Null is normalized to notLocked, keeping the @NotNull lock of FileEntryStatus satisfied.
		if (lock == null) {
			lock = LockState.notLocked;
		}

		if (CompareUtils.equal(lock, this.lock)) {
			return;
		}

		markDirty();
		this.lock = lock;
	}

	public void setTreeConflict(TreeConflict status) {
		// The conflict object is kept in the property writer; the flag records only that one
		// exists.
		setFlag((byte) 4, status != null);
		builder.put("tree-conflict", status);
	}

	public void setExternal(RepositoryUrl location, boolean isExternal, ExternalInfo externalInfo) {
		// The location is dropped only when it is not external and equals the parent URL plus this
		// path. Flag 8 lets FileEntryStatus.getLocation derive it again.
		if (!isExternal && externalInfo == null && location != null && parentInfo != null && location.equals(deriveLocation())) {
			// the location can be derived from the parent's location
			if (this.location != null) {
				markDirty();
				this.location = null;
			}
			setFlag((byte) 8, true);

		} else {
			if (!CompareUtils.equal(location, this.location)) {
				markDirty();
				this.location = location;
			}
			setFlag((byte) 8, false);
		}

		setFlag((byte) 1, isExternal);
		setFlag((byte) 2, externalInfo != null);
		// The writer stores a null revision as Long.MIN_VALUE.
		builder.putLong("external-revision", externalInfo != null ? externalInfo.getMinRevision() : null);
	}

	/**
	 * Clears every field and empties the writer, and drops the seeded status so build must create
	 * a new one. Then it sets the node location, parent and parent info. path comes from the
	 * location's repository path, and lock starts as notLocked rather than null.
	 */
	public void reset(RepositoryLocation location, NodePath parent, ResourceRef parentInfo) {
		reset();
		status = null;

		builder.reset(null, null, null, null, null);

		this.path = null;
		this.root = null;
		this.parentInfo = null;
		this.kind = null;
		this.schedule = null;
		this.depth = null;
		this.lock = LockState.notLocked;
		this.location = null;
		this.flags = 0;

		update(location, parent);
		this.parentInfo = parentInfo;
		this.root = location.toRepoPath();
		this.path = root.getPath();
	}

	/**
	 * Seeds from an existing status and marks clean, so build returns that same instance unless a
	 * later setter changes something.
	 */
	public void setFrom(FileEntryStatus status, @NotNull NodePath parent) {
		reset(status.getNode(), parent, status.getParentInfo());
		copyFromStatus(status);

		PropertyMap.writeTo(status.getData(), builder);
		this.kind = status.getKind();
		this.schedule = status.getSchedule();
		this.depth = status.getDepth();
		this.lock = status.getLock();
		this.location = status.getStoredLocation();
		this.flags = status.getFlags();

		this.status = status;
		markClean();
	}

	public void setKindAndSchedule(EntryStatusKind kind, ContentsState schedule, PropertiesState depth) {
		// Compares by reference: any one difference marks dirty and replaces all three values.
		if (kind != this.kind || schedule != this.schedule || depth != this.depth) {
			markDirty();
			this.kind = kind;
			this.schedule = schedule;
			this.depth = depth;
		}
	}

	public boolean hasStatus() {
		return kind != null;
	}

	public void setConflictFiles(File old, File base, File wrk) {
		builder.put("conflict-old-file", old);
		builder.put("conflict-new-file", base);
		builder.put("conflict-wrk-file", wrk);
	}

	// commit
	public FileEntryStatus build() {
		final PropertyMap map = builder.build();
		// The identity check on the map works because the writer returns its previous snapshot
		// when no entry changed or went missing.
		if (status != null && !isDirty() && status.getData() == map) {
			return status;
		}

		return new FileEntryStatus(getParent(), isSwitched(), getCopied(), getRevision(), isConflicted(), getTreeConflict(), getLockState(), root, parentInfo, kind, schedule, depth, lock, location, flags, map);
	}

	private void setFlag(byte mask, boolean enabled) {
		// Example: flags 0b0101 with mask 4 disabled gives 0b0001 and marks dirty. Disabling a bit
		// that is already clear changes nothing.
		byte newFlags = enabled ? (byte) (flags | mask) : (byte) (flags & ~mask);
		if (flags != newFlags) {
			markDirty();
			flags = newFlags;
		}
	}

	/**
	 * Requires parentInfo to be set. Returns null when the parent has no repository URL, and null
	 * never equals the non-null location it is compared with.
	 */
	private RepositoryUrl deriveLocation() {
		RepositoryUrl parentUrl = parentInfo.getRepository();
		if (parentUrl == null) {
			return null;
		}

		return parentUrl.append(RepoPath.parse(path));
	}
}
