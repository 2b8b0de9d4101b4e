package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A whole number typed into a text field, valid between a least and a greatest value.
 */
public final class NumericField {
	private final SingleLineTextField field;
	private final int minimum;
	private final int maximum;

	public NumericField(@NotNull SingleLineTextField field, int minimum, int maximum) {
		this.field = field;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public void setValue(int value) {
		field.setValue(String.valueOf(value));
	}

	/**
	 * The typed number held within the bounds; text that is no number gives the least value.
	 */
	public int getValue() {
		final Integer value = parse();
		if (value == null)
			return minimum;
		// Example with bounds 1 and 100: "250" gives 100, "abc" gives 1.
		return Math.max(minimum, Math.min(maximum, value.intValue()));
	}

	public int getValidatedValue() throws InvalidFieldException {
		final Integer value = parse();
		if (value == null || value.intValue() < minimum || value.intValue() > maximum)
			throw new InvalidFieldException(field, "Please enter a number from " + minimum + " to " + maximum + ".");
		return value.intValue();
	}

	/**
	 * Throws with the message unless the field holds a number within the bounds.
	 */
	public void showError(String message) throws DialogException {
		final Integer value = parse();
		if (value == null || value.intValue() < minimum || value.intValue() > maximum)
			throw new DialogException(message);
	}

	/**
	 * Surrounding blanks are ignored, so " 42 " gives 42. Text that is no number, or that lies
	 * beyond the int range, gives null.
	 */
	private Integer parse() {
		final String text = field.getValue();
		if (text == null)
			return null;
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
