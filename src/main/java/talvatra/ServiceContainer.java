/*
 * Builds and owns one instance of each action set and UI configuration object, all created eagerly
 * in the constructor. ActionMenuFactory is the only member built from the services argument.
 * ContextMenus.fillMenus is called with it as the last step of construction, so the factory
 * already exists when menus are filled. Each getter returns the same stored instance on every
 * call. No member is created lazily or replaced, because every field is final.
 */
package talvatra;

public final class ServiceContainer {
	private final RevisionActions repositoryActions;
	private final TransactionActions transactionActions;
	private final ComparisonActionSet comparisonActions;
	private final ConflictSolverActions conflictSolverActions;
	private final ViewLayoutRegistry viewLayouts;
	private final LogOptionsActions logOptions;
	private final ApplyPatchWindowSetup applyPatchSetup;
	private final LogActions logActions;
	private final BrowserActions browserActions;
	private final PropertyMenuBuilder settingsActions;
	private final RevisionGraphOptions revisionGraphOptions;
	private final OutputMenuActions outputMenuActions;
	private final CompareActionsFactory toolActions;
	private final ActionMenuFactory actionMenuFactory;
	/**
	 * Initialised at its declaration, so it exists before the constructor body runs. That is why
	 * its getter has no null check.
	 */
	private final CompareToolBarConfig compareToolBarConfig = new CompareToolBarConfig();

	public ServiceContainer(final TalvaTraServicesImpl services) {
		super();
		// services is checked before any member is built, so a null argument leaves no partly
		// built action sets behind.
		if (services == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// All members except ActionMenuFactory are built with no-argument constructors and do not
		// depend on each other's order.
		this.repositoryActions = new RevisionActions();
		this.transactionActions = new TransactionActions();
		this.comparisonActions = new ComparisonActionSet();
		this.conflictSolverActions = new ConflictSolverActions();
		this.viewLayouts = new ViewLayoutRegistry();
		this.logOptions = new LogOptionsActions();
		this.applyPatchSetup = new ApplyPatchWindowSetup();
		this.logActions = new LogActions();
		this.browserActions = new BrowserActions();
		this.settingsActions = new PropertyMenuBuilder();
		this.revisionGraphOptions = new RevisionGraphOptions();
		this.outputMenuActions = new OutputMenuActions();
		this.toolActions = new CompareActionsFactory();
		this.actionMenuFactory = new ActionMenuFactory(services);
		// Must stay after the assignment above. Run earlier, it would receive the field's default
		// null instead of the factory.
		ContextMenus.fillMenus(actionMenuFactory);
	}

	/**
	 * Like the other checked getters, this copies the field into a local and throws
	 * IllegalStateException only if the field is null. The constructor assigns every such field,
	 * so a normally built container returns its instance.
	 */
	public RevisionActions getRepositoryActions() {
		final RevisionActions repositoryActions = this.repositoryActions;
		if (repositoryActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repositoryActions;
	}

	public TransactionActions getTransactionActions() {
		final TransactionActions transactionActions = this.transactionActions;
		if (transactionActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return transactionActions;
	}

	public ComparisonActionSet getComparisonActions() {
		final ComparisonActionSet comparisonActions = this.comparisonActions;
		if (comparisonActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return comparisonActions;
	}

	public ConflictSolverActions getConflictSolverActions() {
		final ConflictSolverActions conflictSolverActions = this.conflictSolverActions;
		if (conflictSolverActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return conflictSolverActions;
	}

	public ViewLayoutRegistry getViewLayouts() {
		final ViewLayoutRegistry viewLayouts = this.viewLayouts;
		if (viewLayouts == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return viewLayouts;
	}

	public LogOptionsActions getLogOptions() {
		final LogOptionsActions logOptions = this.logOptions;
		if (logOptions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return logOptions;
	}

	public ApplyPatchWindowSetup getApplyPatchSetup() {
		final ApplyPatchWindowSetup applyPatchSetup = this.applyPatchSetup;
		if (applyPatchSetup == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return applyPatchSetup;
	}

	/**
	 * By the time a caller can get the factory, ContextMenus.fillMenus has already been run with
	 * it.
	 */
	public ActionMenuFactory getActionMenuFactory() {
		final ActionMenuFactory actionMenuFactory = this.actionMenuFactory;
		if (actionMenuFactory == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return actionMenuFactory;
	}

	public LogActions getLogActions() {
		final LogActions logActions = this.logActions;
		if (logActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return logActions;
	}

	public BrowserActions getBrowserActions() {
		final BrowserActions browserActions = this.browserActions;
		if (browserActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return browserActions;
	}

	public PropertyMenuBuilder getSettingsActions() {
		final PropertyMenuBuilder settingsActions = this.settingsActions;
		if (settingsActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return settingsActions;
	}

	public RevisionGraphOptions getRevisionGraphOptions() {
		final RevisionGraphOptions revisionGraphOptions = this.revisionGraphOptions;
		if (revisionGraphOptions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return revisionGraphOptions;
	}

	public OutputMenuActions getOutputMenuActions() {
		final OutputMenuActions outputMenuActions = this.outputMenuActions;
		if (outputMenuActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return outputMenuActions;
	}

	public CompareActionsFactory getToolActions() {
		final CompareActionsFactory toolActions = this.toolActions;
		if (toolActions == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return toolActions;
	}

	/**
	 * Returns the declaration-initialised instance with no null check, unlike the other getters.
	 */
	public CompareToolBarConfig getCompareToolBarConfig() {
		return compareToolBarConfig;
	}
}
