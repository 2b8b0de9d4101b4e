package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A whole number between a minimum and a maximum, typed into a text field.
 */
public final class SpinnerField {
    private final SingleLineTextField field;
    private final int minimum;
    private final int maximum;

    public SpinnerField(@NotNull SingleLineTextField field, int minimum, int maximum) {
        this.field = field;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * The number in the field; null when it is empty, no number or out of range.
     */
    @Nullable
    public Integer getValue() {
        String text = field.getText();
        if (text.length() == 0) {
            return null;
        }
        try {
            // parseInt takes an optional sign but no spaces, so " 5" gives null. A number beyond
            // int range gives null as well.
            int value = Integer.parseInt(text);
            return value >= minimum && value <= maximum ? Integer.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getIntValue() {
        // Meant for after validate has passed, when getValue cannot be null.
        return Diagnostics.checkNotNull(getValue()).intValue();
    }

    public void setValue(@Nullable Integer value) {
        field.setText(value != null ? value.toString() : "");
    }

    public void validate() throws InvalidFieldException {
        if (getValue() == null) {
            throw new InvalidFieldException(field, "Please enter a number from " + minimum + " to " + maximum + ".");
        }
    }

    /**
     * The number in the field; the message tells what to enter when there is none.
     */
    public int parseValue(String message) throws DialogException {
        Integer value = getValue();
        if (value == null) {
            throw new DialogException(message);
        }
        return value.intValue();
    }

    public int readValue(String message) throws DialogException {
        return parseValue(message);
    }

    /**
     * Sets nothing. It only checks the field and throws with the message when the field holds no
     * number in range.
     */
    public void setHint(String message) throws DialogException {
        parseValue(message);
    }
}
