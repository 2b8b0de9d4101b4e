/*
 * Collects the tracks that share a group and lazily builds one combined list of their components:
 * tracks in the order added, then any extra components. The list stays cached until invalidate,
 * which Track.addComponent calls on its group, so a newly added component shows up on the next
 * getComponents.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class TrackGroup {
	private final Collection tracks = new ArrayList(4);
	private Collection extraComponents;

	private transient Collection cachedComponents;

	public Collection getComponents() {
		if (cachedComponents == null) {
			cachedComponents = new ArrayList();
			Iterator i = tracks.iterator();
			while (i.hasNext()) {
				cachedComponents.addAll(((Track) i.next()).getComponents());
			}
			if (extraComponents != null) {
				cachedComponents.addAll(extraComponents);
			}
		}

		return cachedComponents;
	}

	void addTrack(Track track) {
		if (track == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		tracks.add(track);
	}

	void invalidate() {
		cachedComponents = null;
	}
}
