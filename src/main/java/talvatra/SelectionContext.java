package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selected rows of a bound table. The actions added here are updated whenever the selection
 * or the rows change.
 */
public final class SelectionContext {
    private final TableBinding binding;
    private final List actions = new ArrayList();

    @NotNull
    public static SelectionContext create(@NotNull TableBinding binding) {
        final SelectionContext context = new SelectionContext(binding);
        final TableController table = binding.getController();
        // A change of the selected rows and a change of the table's rows both update the actions.
        table.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                context.fireChanged();
            }
        });
        table.addChangeListener(new Trigger() {
            public void fire() {
                context.fireChanged();
            }
        });
        return context;
    }

    private SelectionContext(@NotNull TableBinding binding) {
        this.binding = binding;
    }

    public void add(@NotNull SelectionAction action) {
        actions.add(action);
        // The new action gets its state at once instead of waiting for the next change.
        action.onChange(this);
    }

    /**
     * The selected row when exactly one is selected, else null.
     */
    @Nullable
    public Object getSelected() {
        final List rows = getSelections();
        // Zero or several selected rows both give null.
        return rows.size() == 1 ? rows.get(0) : null;
    }

    public int getCount() {
        return binding.getController().getSelectionCount();
    }

    @NotNull
    public List getSelections() {
        return binding.getController().getSelectedRows();
    }

    void fireChanged() {
        // Iterates a copy, so an action may add actions while being told without breaking the
        // loop; those added now are not told in this round.
        for (Iterator it = new ArrayList(actions).iterator(); it.hasNext();) {
            ((SelectionAction) it.next()).onChange(this);
        }
    }
}
