package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the input of an editor; a DialogException tells what is wrong with it.
 */
public interface DialogListener2 {
    /**
     * Returning normally means the input is accepted.
     */
    void validate(@NotNull AbstractEditor editor) throws DialogException;
}
