package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Rejected input of a settings page or dialog: the field to focus, the message for the user and
 * optional details.
 */
public class ValidationException extends DialogException {
    private final Object component;
    private final String details;

    public ValidationException(String message) {
        // A message alone names no field to focus and carries no details.
        this(null, message, null);
    }

    public ValidationException(@Nullable Object component, String message, @Nullable String details) {
        super(message);
        // component and details may each be null; callers must check before using them.
        this.component = component;
        this.details = details;
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    @Nullable
    public String getDetails() {
        return details;
    }
}
