/*
 * Base viewer whose view is always a DiffViewer bound to this viewer, and whose state is its
 * inline diff mode. Subclasses pass every construction dependency straight to the Viewer
 * constructor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public abstract class ViewerFactory extends Viewer {
    protected ViewerFactory(@NotNull Composite parent,
                            @NotNull ColorProvider colorProvider,
                            @NotNull LineProvider lineProvider,
                            @NotNull ComparisonDefaults cache,
                            @NotNull ColorScheme colorScheme,
                            @NotNull SyntaxColorCache syntaxCache) {
        super(parent, colorProvider, lineProvider, cache, colorScheme, syntaxCache);
    }

    /**
     * Final, so no subclass can swap in another kind of view; the DiffViewer is given this viewer
     * as its owner.
     */
    @Override
    @NotNull
    protected final BorderedCanvas createView(@NotNull Composite parent, @NotNull ColorScheme colorScheme) {
        DiffViewer result = new DiffViewer(parent, this, colorScheme);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    /**
     * The viewer's current state, the inline diff mode it shows.
     */
    @NotNull
    public InlineDiffMode getState() {
        return getMode();
    }
}
