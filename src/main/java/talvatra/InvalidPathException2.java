package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Input of a dialog field that failed validation: the field to focus, the message for the user and
 * optional details.
 */
public class InvalidPathException2 extends ValidationException {
    public InvalidPathException2(@Nullable Object component, @Nullable String message) {
        this(component, message, null);
    }

    public InvalidPathException2(@Nullable Object component, @Nullable String message, @Nullable String details) {
        super(component, message, details);
    }

    /**
     * A failure already reported to the user, with nothing more to show.
     */
    public static InvalidPathException2 create() {
        return new InvalidPathException2(null, null);
    }
}
