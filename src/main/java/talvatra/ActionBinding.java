/*
 * Combines up to three actions into one whose enabled state is the OR of the actions that are
 * active under their view's current mode. Each factory checks the views its overload needs and
 * returns null when every action it takes is null. A non-null action is always paired with a
 * non-null view that decides whether it is active. The constructor registers one refresher with
 * every non-null view, so any change in those views calls refresh on the binding. Running hands
 * off to the first enabled action in priority order.
 */
package talvatra;

/**
 * Binds up to three actions to the views that enable them ({@link ChangesView}, {@link RevisionTreeModel}
 * and {@link SecondaryView}).
 * <p/>
 * When executed, the first bound action that is enabled runs:
 * <ul>
 * <li>first {@link #selectionSource},
 * <li>second {@link #primaryAction},
 * <li>third {@link #secondaryAction}.
 * </ul>
 */
final class ActionBinding extends Action {

	private final ActionBase selectionSource;
	private final Action primaryAction;
	private final Action secondaryAction;
	/**
	 * Consulted only when selectionSource is set; its known mode makes that action active.
	 */
	private final ChangesView trigger;
	/**
	 * Transactions mode on this model makes primaryAction active; read only when primaryAction is
	 * set.
	 */
	private final RevisionTreeModel context;
	/**
	 * Secondary mode on this view makes secondaryAction active; read only when secondaryAction is
	 * set.
	 */
	private final SecondaryView listenerHost;

	/**
	 * Needs all three views. The result is null only when all three actions are null.
	 */
	public static ActionBinding create(ActionBase sourceAction, Action localAction, Action remote, ChangesView trigger, RevisionTreeModel treeModel, SecondaryView secondaryView) {

		//
		// Check parameters
		//

		if(trigger == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if(treeModel == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if(secondaryView == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}

		//
		// Exit quickly if there's nothing to bind
		//
		if(sourceAction == null && localAction == null && remote == null) {
			return null;
		}

		return new ActionBinding(sourceAction, localAction, remote, trigger, treeModel, secondaryView);
	}

	public static ActionBinding create(ActionBase sourceAction, Action actionInterface, ChangesView trigger, RevisionTreeModel treeModel) {

		//
		// Check parameters
		//

		if(trigger == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if(treeModel == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		//
		// Exit quickly if there's nothing to bind
		//

		if(sourceAction == null && actionInterface == null) {
			return null;
		}

		return new ActionBinding(sourceAction, actionInterface, null, trigger, treeModel, null);
	}

	/**
	 * No changes view is needed because the selection slot stays empty. fallbackAction becomes the
	 * third-priority action.
	 */
	public static ActionBinding create(Action targetAction, Action fallbackAction, RevisionTreeModel treeModel, SecondaryView secondaryView) {

		//
		// Check parameters
		//
		if(treeModel == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if(secondaryView == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		//
		// Exit quickly if there's nothing to bind
		//
		if(targetAction == null && fallbackAction == null) {
			return null;
		}

		return new ActionBinding(null, targetAction, fallbackAction, null, treeModel, secondaryView);
	}

	/**
	 * localAction goes into the secondary slot, not the primary one, so it is active under
	 * secondary mode and makes hasSecondary true. No tree model is needed because the primary slot
	 * stays empty.
	 */
	public static ActionBinding create(ActionBase rollbackAction, Action localAction, ChangesView trigger, SecondaryView secondaryView) {

		//
		// Check parameters
		//
		if(trigger == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if(secondaryView == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}

		//
		// Exit quickly if there's nothing to bind
		//
		if(rollbackAction == null && localAction == null) {
			return null;
		}

		return new ActionBinding(rollbackAction, null, localAction, trigger, null, secondaryView);
	}

	private ActionBinding(ActionBase sourceAction, Action localAction, Action versionAction, ChangesView changesView, RevisionTreeModel treeModel, SecondaryView secondaryView) {
		selectionSource = sourceAction;
		primaryAction = localAction;
		secondaryAction = versionAction;
		trigger = changesView;
		context = treeModel;
		listenerHost = secondaryView;

		// One listener instance serves every registered view.
		final ViewChangeListener changeListener = new ChangeRefresher(this);

		if(changesView != null) {
			changesView.addChangeListener(changeListener);
		}

		if(treeModel != null) {
			treeModel.addChangeListener(changeListener);
		}

		if(secondaryView != null) {
			secondaryView.addChangeListener(changeListener);
		}

		//
		// Some actions may be affected by these 3 listeners,
		// so compute the initial state.
		//
		refresh();
	}

	@Override
	protected void doRun() {

		// The choice here rests only on isEnabled, not on the view modes that doCheck and isReady
		// consult.
		if(selectionSource != null && selectionSource.isEnabled()) {
			selectionSource.execute();
		}
		else if(primaryAction != null && primaryAction.isEnabled()) {
			primaryAction.execute();
		}
		else {
			// Reaching this branch requires the third action to exist and be enabled, and
			// Diagnostics checks both.
			final Action remoteAction = Diagnostics.checkNotNull(secondaryAction);
			Diagnostics.check(remoteAction.isEnabled());
			remoteAction.execute();
		}
	}

	@Override
	protected boolean doCheck() {

		if(!super.doCheck()) {
			return false;
		}

		// update() runs before isEnabled so that each active action reports a fresh state. For
		// example, an active but disabled selection source plus an active, enabled primary action
		// gives true.
		boolean enabled = false;

		// The && stops before trigger is read when selectionSource is null, which is the only case
		// where a factory passes a null changes view.
		if(selectionSource != null && trigger.isKnownMode()) {
			selectionSource.update();
			enabled = selectionSource.isEnabled();
		}

		if(primaryAction != null && context.isTransactionsMode()) {
			primaryAction.update();
			enabled |= primaryAction.isEnabled();
		}

		if(secondaryAction != null && listenerHost.isSecondaryMode()) {
			secondaryAction.update();
			enabled |= secondaryAction.isEnabled();
		}

		return enabled;
	}

	@Override
	public boolean isReady() {
		// Readiness comes from the first active action alone, in the same priority order. If none
		// is active, the base readiness applies.
		if(selectionSource != null && trigger.isKnownMode()) {
			return selectionSource.isReady();
		}

		if(primaryAction != null && context.isTransactionsMode()) {
			return primaryAction.isReady();
		}

		if(secondaryAction != null && listenerHost.isSecondaryMode()) {
			return secondaryAction.isReady();
		}

		return super.isReady();
	}

	@Override
	public void attachListener(final ActionKey sessionHandler) {
		super.attachListener(sessionHandler);
		// Child actions that already have a key keep it; only those without one get this handler.
		if(selectionSource != null && selectionSource.getActionKey() == null) {
			selectionSource.attachListener(sessionHandler);
		}
		if(primaryAction != null && primaryAction.getActionKey() == null) {
			primaryAction.attachListener(sessionHandler);
		}
		if(secondaryAction != null && secondaryAction.getActionKey() == null) {
			secondaryAction.attachListener(sessionHandler);
		}
	}

	public boolean hasSecondary() {
		return secondaryAction != null;
	}

	public boolean hasPrimary() {
		return primaryAction != null;
	}
}
