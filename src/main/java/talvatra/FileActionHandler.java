/*
 * Adapts a plug-in action that needs no selection. It is enabled only when the base checks pass
 * and the plug-in accepts whether a project is open. It runs with services built over the view
 * context.
 */
package talvatra;

import com.miratra.openapi.talvatra.action.ISvnAction;

import org.jetbrains.annotations.NotNull;

/**
 * Makes an {@link ISvnAction} available as an action.
 */
public final class FileActionHandler extends ActionBase {
    private final ISvnAction action;
    private final ViewContext actionTarget;
    private final ProjectProvider statusProvider;

    public FileActionHandler(@NotNull ISvnAction action,
                             @NotNull ActionSelectionContext actionContext,
                             @NotNull ViewContext actionTarget,
                             @NotNull ProjectProvider projectProvider) {
        super(actionContext);
        this.action = action;
        this.actionTarget = actionTarget;
        this.statusProvider = projectProvider;

        // Registers itself with the context after all fields are set.
        actionContext.setAction(this);
    }

    @Override
    protected boolean isAllowed(@NotNull ActionSelectionContext context) {
        // The base check runs first; if it fails, the plug-in is never asked.
        if (!super.isAllowed(context)) {
            return false;
        }

        // The plug-in is told only whether a project exists, not which one.
        boolean hasProject = this.statusProvider.getProject() != null;
        return this.action.isApplicable(hasProject);
    }

    @Override
    protected void performAction(Object context) {
        ActionServicesImpl services = new ActionServicesImpl(this.actionTarget);
        this.action.execute(services);
    }
}
