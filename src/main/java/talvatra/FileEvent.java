package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells a file event listener which working-copy location changed, and how deep below it.
 */
public final class FileEvent {
	@Nullable
	private RepositoryLocation location;
	/**
	 * Until setTarget runs, location is null and depth is INFINITY; setLocation also resets depth
	 * to INFINITY.
	 */
	@NotNull
	private Depth depth = Depth.INFINITY;

	public void setTarget(@NotNull RepositoryLocation location, @NotNull Depth depth) {
		this.location = location;
		this.depth = depth;
	}

	public void setLocation(@NotNull RepositoryLocation location) {
		setTarget(location, Depth.INFINITY);
	}

	@Nullable
	public RepositoryLocation getLocation() {
		return location;
	}

	@NotNull
	public Depth getDepth() {
		return depth;
	}
}
