package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Toggles whether the change tree shows only the entries below the log's directory. It may be
 * used only when the licence enables it, and not while the log loads.
 */
final class RestrictTreeAction extends Action {
	private final BrowseLogModel model;
	private final boolean licensed;
	private final LogEntryProvider query;

	private RestrictTreeAction(@NotNull BrowseLogModel model, boolean licensed, @NotNull LogEntryProvider query) {
		this.model = model;
		this.licensed = licensed;
		this.query = query;
	}

	@NotNull
	public static RestrictTreeAction create(@NotNull LogView view, boolean licensed, @NotNull LogEntryProvider query) {
		RestrictTreeAction action = new RestrictTreeAction(view.getLogModel(), licensed, query);
		action.setCheckable(true);
		// Starts checked exactly when the model is already restricted.
		action.setChecked(view.getLogModel().isRestricted());
		// Registers the action with the query whose busy state isReady consults.
		query.addAction(action);
		return action;
	}

	/**
	 * Reports the action's checked state, which perform copies into the model.
	 */
	public boolean isFilterActive() {
		return isChecked();
	}

	@Override
	protected boolean isReady() {
		return licensed && !query.isBusy();
	}

	@Override
	protected void perform() {
		model.setRestricted(isChecked());
	}
}
