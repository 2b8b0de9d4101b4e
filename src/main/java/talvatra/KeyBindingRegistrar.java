package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;

/**
 * Binds a key stroke and a menu text to an action key.
 */
public interface KeyBindingRegistrar {
    public void bind(ActionKey key, KeyStroke keyStroke, String text, String acceleratorText, boolean stateful, boolean checked);
}
