package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Control;

/**
 * A column or row of the grid, with its declared size, stretch mode and the single-span controls
 * placed in it.
 */
final class Track {
	private final int size;
	private final TrackGroup group;
	private Stretch stretch;
	private List components;

	/**
	 * A non-null group registers this track with itself, so the group's combined component list
	 * includes it.
	 */
	public Track(int size, Stretch stretch, TrackGroup group) {
		if (stretch == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.size = size;
		this.stretch = stretch;

		this.group = group;
		if (this.group != null) {
			this.group.addTrack(this);
		}
	}

	@Override
	public String toString() {
		return "size = " + size + ", stretch = " + this.stretch + ", components = " + this.components;
	}

	public int getSize() {
		return size;
	}

	public Stretch getStretch() {
		return stretch;
	}

	public void setStretch(Stretch s) {
		this.stretch = s;
	}

	/**
	 * Returns components of this track. When used standalone, returns all data for this track. When
	 * used in a track group, returns components that belong only to this track.
	 */
	public Collection getComponents() {
		// The list is created lazily, so a track with no components answers with a shared empty
		// list.
		if (components == null) {
			return Collections.emptyList();
		}

		return components;
	}

	/**
	 * Returns components of this track. When used standalone, returns all data for this track. When
	 * used in a track group, returns components that belong to any track in group.
	 */
	public Collection getAllComponents() {
		if (group == null) {
			return getComponents();
		}

		return group.getComponents();
	}

	/**
	 * Only controls spanning exactly one track are added here; the group's cached union is dropped
	 * so it is rebuilt next time.
	 */
	public void addComponent(Control component) {
		if (components == null) {
			components = new ArrayList();
		}
		components.add(component);

		if (group != null) {
			group.invalidate();
		}
	}
}
