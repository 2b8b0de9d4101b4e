package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Input of a dialog field that failed validation: the field to focus, the message for the user and
 * optional details.
 */
public class InvalidFieldException extends ValidationException {
    /**
     * A null component means no field to focus.
     */
    public InvalidFieldException(@Nullable Object component, @Nullable String message) {
        this(component, message, null);
    }

    public InvalidFieldException(@Nullable Object component, @Nullable String message, @Nullable String details) {
        super(component, message, details);
    }

    /**
     * A failure already reported to the user, with nothing more to show.
     */
    public static InvalidFieldException create() {
        // The null message marks a failure that has already been reported.
        return new InvalidFieldException(null, null);
    }
}
