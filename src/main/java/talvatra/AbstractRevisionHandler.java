package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Applies the changes of a revision tree model while it is active; a change is handled only when
 * accepts holds for it.
 */
public abstract class AbstractRevisionHandler extends ModelAction implements Applicable {
	private final RevisionTreeModel treeModel;
	/**
	 * Starts false, so apply does nothing until setActive(true) is called.
	 */
	private boolean active;

	protected AbstractRevisionHandler(@NotNull RevisionTreeModel treeModel) {
		super(treeModel);
		this.treeModel = treeModel;
	}

	@NotNull
	public final RevisionTreeModel getTreeModel() {
		return treeModel;
	}

	public final boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void apply() {
		// Nothing is applied while inactive; accepts and handle both receive the tree model
		// itself.
		if (active && accepts(treeModel)) {
			handle(treeModel);
		}
	}

	protected abstract boolean accepts(Object change);

	protected abstract void handle(Object change);
}
