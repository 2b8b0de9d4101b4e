package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes a whole number within fixed bounds through a text field.
 */
final class BoundedIntField {
    private final SingleLineTextField field;
    private final int min;
    private final int max;

    BoundedIntField(@NotNull SingleLineTextField field, int min, int max) {
        this.field = field;
        this.min = min;
        this.max = max;
    }

    public void setValue(int value) {
        field.setText(String.valueOf(value));
    }

    /**
     * @throws InvalidFieldException naming the field, when its text is no number or lies outside
     *                               the bounds
     */
    public int getValue() throws InvalidFieldException {
        final int value;
        try {
            // An empty text, surrounding spaces and numbers beyond the int range all fail parsing.
            value = Integer.parseInt(field.getText());
        }
        catch (NumberFormatException e) {
            throw new InvalidFieldException(field, "Please enter a number in the range from " + min + " to " + max + ".");
        }
        if (!MathUtil.isInRange(min, value, max)) {
            throw new InvalidFieldException(field, "The entered number is not within the range from " + min + " to " + max + ".");
        }
        return value;
    }

    public int parse(String message) throws ValidationException {
        try {
            return getValue();
        }
        catch (InvalidFieldException e) {
            // The field-specific message is dropped in favor of the caller's message.
            throw new ValidationException(message);
        }
    }
}
