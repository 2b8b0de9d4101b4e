package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The validation of a dialog's editors: each editor registered with its listener is validated by it
 * when the editor changes and when the dialog checks all of them.
 */
public interface BindingRegistry {

    void register(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener);

    void bind(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener);

    void add(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener);

    void addBinding(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener);
}
