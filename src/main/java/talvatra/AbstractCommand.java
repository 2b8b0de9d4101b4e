/*
 * Base class for commands, built on CommandBase's three registries and rejecting null for each.
 * runAction passes an id and an action to registerAction, using a NoOpAction when no default
 * action is given, so every id passed in gets a registered action.
 */
package talvatra;

public abstract class AbstractCommand extends CommandBase {
    protected AbstractCommand(MenuItemRegistry factory, SharedSettings sharedSettings, KeyBindingStore shortcutRegistry) {
        super(factory, sharedSettings, shortcutRegistry);
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (sharedSettings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (shortcutRegistry == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
    }

    protected final void runAction(final ActionKey id, final Action defaultAction) {
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final Action action;
        if (defaultAction != null) {
            action = defaultAction;
        } else {
            action = new NoOpAction();
        }

        registerAction(id, action);
    }
}
