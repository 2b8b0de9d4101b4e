package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards every change of the range field to the state, passing the binding rather than the
 * changed control.
 */
class RangeFieldChangeForwarder implements ChangeListener2 {
    final com.miratra.app.gui.State state;
    final RevisionSelectionBinding binding;

    RangeFieldChangeForwarder(RevisionSelectionBinding binding, com.miratra.app.gui.State state) {
        this.binding = binding;
        this.state = state;
    }

    public void onChanged(@NotNull AbstractEditor control) {
        // A null control is rejected here, before the state is told of any change.
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        state.onChange(binding);
    }
}
