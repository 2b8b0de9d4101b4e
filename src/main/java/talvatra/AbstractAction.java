package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on a source of the given type: enabled while the source is applicable and matches, and
 * performing it reports the source.
 */
public abstract class AbstractAction<T> extends BaseAction {

    protected AbstractAction(@NotNull T source) {
        super(source);
    }

    @Override
    protected boolean checkContext(Object context) {
        return matchesCandidate((T) context);
    }

    @Override
    protected void performContext(Object context) {
        reportMerge((T) context);
    }

    protected boolean matchesCandidate(@NotNull T source) {
        // By default only a null context is refused.
        return source != null;
    }

    protected void reportMerge(@NotNull T source) {
        // Subclasses that can be performed must override this, since the default throws.
        throw new UnsupportedOperationException(getClass().getName() + " implements no command");
    }
}
