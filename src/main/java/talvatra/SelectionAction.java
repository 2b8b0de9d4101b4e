package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.State;

/**
 * Action on a selection source; it recomputes its state whenever the source reports a change.
 */
public abstract class SelectionAction<T> extends BaseAction implements State {

    @Nullable
    private final ViewContext view;

    protected SelectionAction(@NotNull T source) {
        this(source, null);
    }

    protected SelectionAction(@NotNull Object source, @Nullable ViewContext view) {
        super(source);
        this.view = view;
    }

    /**
     * Any change of the source only recomputes the state; the source argument itself is not used.
     */
    public void onChange(Object source) {
        updateState();
    }

    @Override
    protected boolean checkContext(Object context) {
        // Each check can only rule the context out; it passes when none fails and isSelectable
        // accepts it. With a view, the view's values are checked too.
        if (context instanceof SelectionContext && !accepts((SelectionContext) context)) {
            return false;
        }
        if (context instanceof Selection && !isEligible((Selection) context)) {
            return false;
        }
        if (view != null && !isEnabledFor(getValues(), view)) {
            return false;
        }
        return isSelectable((T) context);
    }

    @Override
    protected void performContext(Object context) {
        // With a view, the view's values are acted on and the context is not looked at; otherwise
        // a SelectionContext goes to execute and anything else to applySelection.
        if (view != null) {
            perform(getValues());
        }
        else if (context instanceof SelectionContext) {
            execute((SelectionContext) context);
        }
        else {
            applySelection((T) context);
        }
    }

    protected boolean accepts(@NotNull SelectionContext context) {
        return context != null;
    }

    protected void execute(@NotNull SelectionContext context) {
        applySelection((T) context);
    }

    protected boolean isEligible(@NotNull Selection selection) {
        return selection.getValue() != null;
    }

    protected boolean isSelectable(@NotNull T source) {
        return source != null;
    }

    /**
     * Subclasses that reach this path must override it; the default always throws.
     */
    protected void applySelection(@NotNull T source) {
        throw new UnsupportedOperationException(getClass().getName() + " implements no command");
    }

    /**
     * The values of the view that the action works on.
     */
    @NotNull
    protected List getValues() {
        final List items = view != null ? view.getItems() : null;
        // Never null: no view, or a view without items, gives the empty list.
        return items != null ? items : Collections.EMPTY_LIST;
    }

    protected boolean isEnabledFor(@NotNull List values, @NotNull ViewContext view) {
        return !values.isEmpty();
    }

    protected void perform(@NotNull List values) {
        applySelection((T) getContext());
    }
}
