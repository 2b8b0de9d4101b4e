package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The registry merge pages hand their editors before the dialog's own registry exists: it keeps
 * none of them, so nothing is validated until the controls are built.
 */
final class MergeStrings {
    private static final BindingRegistry UNBOUND = new BindingRegistry() {
        // Every registration is dropped, so nothing registered here ever receives a listener.
        public void register(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        }
    };

    private MergeStrings() {
    }

    @NotNull
    static BindingRegistry getBindingRegistry() {
        // Always the same shared instance, which holds no state.
        return UNBOUND;
    }
}
