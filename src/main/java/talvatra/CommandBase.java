package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of one window: each is registered under its key, described by the window's menu
 * items and bound to the key stroke the user chose for it, else to the item's default.
 */
public abstract class CommandBase {
    private final MenuItemRegistry items;
    private final SharedSettings sharedSettings;
    private final KeyBindingStore keyBindings;
    private final KeyedActionRegistry registry = new KeyedActionRegistry();

    protected CommandBase(@NotNull MenuItemRegistry items, @NotNull SharedSettings sharedSettings, @NotNull KeyBindingStore keyBindings) {
        this.items = items;
        this.sharedSettings = sharedSettings;
        this.keyBindings = keyBindings;
    }

    /**
     * A null action, as the factories of features the license leaves out give, registers a
     * NoOpAction under the key.
     */
    protected final <T extends Action> T registerAction(@NotNull ActionKey key, @Nullable T action) {
        // The menu items and the registry always get an action; for a null one that is the
        // NoOpAction.
        final Action registered = action != null ? action : new NoOpAction();
        items.put(registered, key);
        registry.register(registered);
        // Returns the argument, so a caller passing null gets null back, not the NoOpAction.
        return action;
    }

    protected final void bindAction(@NotNull ActionKey key, @NotNull Action action) {
        registerAction(key, action);
    }

    protected final void register(@NotNull ActionKey key, @NotNull Action action) {
        registerAction(key, action);
    }

    protected final <T extends Action> T addAction(@NotNull ActionKey key, @NotNull T action) {
        registerAction(key, action);
        return action;
    }

    /**
     * Applies the key strokes to all registered actions and brings their state up to date.
     */
    public void initialize() {
        // A new manager is built on each call; getWindow() likewise returns a fresh one every
        // time.
        final KeyBindingManager bindings = new KeyBindingManager(keyBindings, items);
        for (Iterator it = registry.allActions().iterator(); it.hasNext(); ) {
            final Action action = (Action) it.next();
            // The key stroke is applied before initialize(), so the action's first state update
            // sees its binding.
            bindings.applyKeyStroke(action);
            action.initialize();
        }
    }

    /**
     * Disables every registered action when the window goes, so none runs against a closed window.
     */
    public void release() {
        // Actions stay registered; they are only disabled.
        for (Iterator it = registry.allActions().iterator(); it.hasNext(); ) {
            ((Action) it.next()).setEnabled(false);
        }
    }

    @NotNull
    public final KeyBindingManager getWindow() {
        return new KeyBindingManager(keyBindings, items);
    }

    @NotNull
    public final KeyedActionRegistry getRegistry() {
        return registry;
    }

    @NotNull
    public final KeyedActionRegistry getContext() {
        return registry;
    }

    @NotNull
    public final KeyedActionRegistry getName() {
        return registry;
    }

    @NotNull
    public final SharedSettings getSharedSettings() {
        return sharedSettings;
    }
}
