package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The revisions a view shows and the one selected among them; its navigators are updated whenever
 * either changes.
 */
public class RevisionModel {
	/**
	 * Holds both RevisionNavigator and NavigatorSupport objects. update casts each one to Action,
	 * so anything registered must be an Action.
	 */
	private final List navigators = new ArrayList();
	@Nullable
	private final RepositoryModel project;
	@NotNull
	private List revisions = Collections.emptyList();
	@Nullable
	private BlameRevision selectedRevision;
	@Nullable
	private Object selected;
	@Nullable
	private UrlRevision revision;
	private boolean busy;

	public RevisionModel() {
		this(null);
	}

	public RevisionModel(@Nullable RepositoryModel project) {
		this.project = project;
	}

	public void addNavigator(@NotNull RevisionNavigator navigator) {
		navigators.add(navigator);
	}

	public void register(@NotNull NavigatorSupport action) {
		navigators.add(action);
	}

	@NotNull
	public List getRevisions() {
		return revisions;
	}

	public void setRevisions(@NotNull List revisions) {
		// The list is copied and wrapped, so callers cannot change the shown revisions afterwards.
		this.revisions = Collections.unmodifiableList(new ArrayList(revisions));
		// A selection that is missing from the new list clears both selection fields before the
		// navigators are updated.
		if (selectedRevision != null && !this.revisions.contains(selectedRevision)) {
			selectedRevision = null;
			selected = null;
		}
		update();
	}

	@Nullable
	public BlameRevision getSelectedRevision() {
		return selectedRevision;
	}

	public void setSelectedRevision(@Nullable BlameRevision revision) {
		this.selectedRevision = revision;
		// selected mirrors selectedRevision; every method here sets or clears the two together.
		this.selected = revision;
		update();
	}

	@Nullable
	public Object getSelected() {
		return selected;
	}

	@Nullable
	public UrlRevision getRevision() {
		return revision;
	}

	public void setRevision(@Nullable UrlRevision revision) {
		this.revision = revision;
		update();
	}

	/**
	 * While the view is busy no navigator is enabled.
	 */
	public void setFlag(boolean busy) {
		this.busy = busy;
		update();
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * Updates the enabled state of every navigator.
	 */
	public void update() {
		// Iterates over a copy, so a navigator can register another one during updateState without
		// a ConcurrentModificationException.
		for (Iterator it = new ArrayList(navigators).iterator(); it.hasNext();) {
			((Action) it.next()).updateState();
		}
	}
}
