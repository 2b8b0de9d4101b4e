package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable status of a directory entry; additional values are kept in a {@link PropertyMap}.
 */
public final class FileEntryStatus extends AbstractStatus implements DataHolder {

	private final RepoPath repoPath;				// immutable
	private final String name;					// immutable
	/**
	 * The map is held as given; getData returns this same instance, and equivalent compares it by
	 * contents.
	 */
	private final PropertyMap data;

	private final ResourceRef parentInfo;
	private final EntryStatusKind kind;
	private final ContentsState schedule;
	private final PropertiesState depth;
	private final LockState lock2;
	private final RepositoryUrl location;

	/**
	 * Two nulls are equivalent; one null is not. The parent is compared by path and repository,
	 * not identity.
	 */
	public static boolean equivalent(FileEntryStatus a, FileEntryStatus b, boolean excludeRevision) {
		if (a == null || b == null) {
			return a == null && b == null;
		}

		// location is compared as stored, so a stored URL and the same URL derived through flag 8
		// are not equivalent; the flags byte must match as a whole too.
		return sameState(a, b, excludeRevision) &&
				CompareUtils.equal(a.parentInfo.getPath(), b.parentInfo.getPath()) &&
				CompareUtils.equal(a.parentInfo.getRepository(), b.parentInfo.getRepository()) &&
				PropertyMap.contentEquals(a.data, b.data) &&
				a.kind == b.kind &&
				a.schedule == b.schedule &&
				a.depth == b.depth &&
				a.lock2 == b.lock2 &&
				CompareUtils.equal(a.location, b.location) &&
				a.flags == b.flags
				;
	}

	private final byte flags; // bits: 1 external, 2 external revision, 4 tree conflict, 8 location derived from parent

	/**
	 * parentInfo is dereferenced by equivalent and by a derived getLocation, so those calls need
	 * it non-null.
	 */
	public FileEntryStatus(NodePath parent, boolean isSwitched, Boolean isCopied, Long revision, boolean isConflicted, RemoteStatus treeConflict, TypedName lockState, @NotNull RepoPath repoPath, ResourceRef parentInfo, @NotNull EntryStatusKind kind, ContentsState schedule, PropertiesState depth, @NotNull LockState lock, RepositoryUrl location, byte flags, @NotNull PropertyMap data) {
		super(parent, isSwitched, isCopied, unboxOrMin(revision), isConflicted, treeConflict, lockState);
		this.repoPath = repoPath;
		// The name is cached from repoPath, which is @NotNull here, so display name and name never
		// need the lookup.
		this.name = repoPath.getName();
		this.parentInfo = parentInfo;
		this.kind = kind;
		this.schedule = schedule;
		this.depth = depth;
		this.lock2 = lock;
		this.location = location;
		this.flags = flags;
		this.data = data;
	}


	@Override
	public @NotNull String getDisplayName() {
		return name;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	/**
	 * getEntryPath and getPath return the same repoPath; getKind, getStatus and getNodeStatus
	 * likewise all return kind.
	 */
	public @NotNull RepoPath getEntryPath() {
		return repoPath;
	}

	public @NotNull RepoPath getPath() {
		return repoPath;
	}

	@Override
	public @NotNull String getName() {
		//noinspection ConstantConditions
		return name;
	}

	@Override
	public RepositoryUrl getLocation() {
		// the location was left out because it equals the parent's location plus this path, so derive it again
		if (location == null && hasFlag((byte) 8)) {
			final RepositoryUrl rootUrl = parentInfo.getRepository();
			// Null when the parent has no repository URL, even with flag 8 set.
			return rootUrl == null ? null : rootUrl.appendPath(RepoPath.parse(name));
		}

		return location;
	}

	@Override
	public @NotNull ChangePath getStatusNode() {
		return new ChangePath(getNode(), false);
	}

	@Override
	public @NotNull RepositoryLocation getNode() {
		return new RepositoryLocation(getEntryPath(), getContext().getRootLocation());
	}

	@Override
	public TreeConflict getInfo() {
		// Reads the key written by EntryBuilder.setTreeConflict; the cast holds only if that key
		// is written with TreeConflict values.
		return (TreeConflict) data.getValue("tree-conflict");
	}

	@Override
	public PropertyMap getData() {
		return data;
	}

	public @NotNull EntryStatusKind getKind() {
		return kind;
	}

	public @NotNull EntryStatusKind getStatus() {
		return kind;
	}

	public @NotNull EntryStatusKind getNodeStatus() {
		return kind;
	}

	public RemoteStatus getRemoteStatus() {
		return getTreeConflict();
	}

	public ContentsState getSchedule() {
		return schedule;
	}

	public PropertiesState getDepth() {
		return depth;
	}

	public @NotNull LockState getLock() {
		//noinspection ConstantConditions
		return lock2;
	}

	public boolean isExternal() {
		return hasFlag((byte) 1);
	}

	public boolean hasExternalRevision() {
		return hasFlag((byte) 2);
	}

	/**
	 * Follows the kind only; the flags byte plays no part.
	 */
	public boolean isLocallyChanged() {
		return kind.isFlagged();
	}

	/**
	 * Reads bit 4 of flags, while getInfo reads the data map; nothing here keeps the two in step.
	 */
	public boolean hasTreeConflict() {
		return hasFlag((byte) 4);
	}

	/**
	 * Each of these casts requires the value under its key to be a File.
	 */
	public File getConflictOldFile() {
		return (File) data.getValue("conflict-old-file");
	}

	public File getConflictNewFile() {
		return (File) data.getValue("conflict-new-file");
	}

	public File getConflictWrkFile() {
		return (File) data.getValue("conflict-wrk-file");
	}

	public Long getExternalRevision() {
		return data.getLongValue("external-revision");
	}

	byte getFlags() {
		return flags;
	}

	ResourceRef getParentInfo() {
		return parentInfo;
	}

	/**
	 * The raw field: null when the location is derived through flag 8, unlike getLocation.
	 */
	@Nullable RepositoryUrl getStoredLocation() {
		return location;
	}

	/**
	 * A single-bit mask is used everywhere, so this checks that one bit.
	 */
	private boolean hasFlag(byte flag) {
		return (flags & flag) == flag;
	}
}
