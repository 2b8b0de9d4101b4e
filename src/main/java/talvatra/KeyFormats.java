package talvatra;

import org.eclipse.jface.bindings.keys.formatting.IKeyFormatter;
import org.eclipse.jface.bindings.keys.formatting.KeyFormatterFactory;

/**
 * Formats key strokes the way the platform shows them.
 */
public final class KeyFormats {
    /**
     * Taken once when the class loads; later changes of the default are not seen.
     */
    public static final IKeyFormatter FORMATTER = KeyFormatterFactory.getDefault();

    private KeyFormats() {
    }
}
