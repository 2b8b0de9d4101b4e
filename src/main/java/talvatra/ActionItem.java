/*
 * Wraps a FileCallback as a menu Action. Performing the action calls the callback with null.
 * create also sets the new-project-window label and description.
 */
package talvatra;

final class ActionItem extends Action {
	private final FileCallback task;

	/**
	 * A null task is rejected here before construction, so the constructor's own check only
	 * matters for direct callers of the constructor.
	 */
	public static Action create(FileCallback task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Action action = new ActionItem(task);
		action.setLabel(MenuLabels.newProjectWindowLabel());
		action.setDescription(MenuLabels.newProjectWindowDescription());
		return action;
	}

	public ActionItem(FileCallback task) {
		super();
		if (task == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.task = task;
	}

	@Override
	protected void perform() {
		task.accept(null);
	}

}
