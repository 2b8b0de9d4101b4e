package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * Binds a key stroke to an action, together with its enabled and visible state names.
 */
public interface KeyBindingRegistrar {
    public void bind(ActionKey key, KeyStroke keyStroke, String enabledState, String visibleState, boolean inherit, boolean bindKeyToCenter);
}
