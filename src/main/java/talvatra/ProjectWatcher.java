/*
 * An action that closes the workspace's current project through the frame. It registers itself
 * with the selection context when constructed. It is allowed when the base action allows it and
 * either the platform is a Mac or a project is present.
 */
package talvatra;

/**
 * Action that closes the project the frame shows.
 */
public final class ProjectWatcher extends ActionBase {
	private final ProjectFrame projectFrame;
	private final ProjectProvider projectProvider;

	public ProjectWatcher(ActionSelectionContext context, ProjectFrame projectFrame, ProjectProvider projectProvider) {
		super(context);
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (projectFrame == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (projectProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.projectFrame = projectFrame;
		this.projectProvider = projectProvider;
		// Registration happens only after all three arguments pass their null checks.
		context.register(this);
	}

	@Override
	protected boolean isAllowed(ActionSelectionContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (!super.isAllowed(context)) {
			return false;
		} else {
			// On a Mac the action stays allowed even with no project; on other platforms a project
			// is required.
			return Platform2.isMac() || this.projectProvider.getProject() != null;
		}
	}

	protected void refresh(ActionSelectionContext context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Closing goes through the frame's workspace, not through the project provider.
		this.projectFrame.getWorkspace().closeProject();
	}

	@Override
	protected void perform(Object context) {
		// The framework's Object context is cast here, so it must be an ActionSelectionContext.
		this.refresh((ActionSelectionContext) context);
	}

	@Override
	protected boolean isEnabled(Object context) {
		return this.isAllowed((ActionSelectionContext) context);
	}
}
