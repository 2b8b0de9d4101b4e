package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The validation of a dialog's editors: each editor registered with its listener is validated by it
 * when the editor changes and when the dialog checks all of them.
 */
public interface BindingRegistry {

    /**
     * Registering makes the listener validate the editor on every change of it.
     */
    void register(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener);

    /**
     * The methods below are other names for register and behave exactly like it.
     */
    default void bind(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        register(editor, listener);
    }

    default void add(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        register(editor, listener);
    }

    default void addBinding(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        register(editor, listener);
    }

    default void addField(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        register(editor, listener);
    }

    default void addListener(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        register(editor, listener);
    }

    default void addValidator(@NotNull AbstractEditor editor, @NotNull DialogListener2 listener) {
        register(editor, listener);
    }
}
