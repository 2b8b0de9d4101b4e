/*
 * Three property-status constants with labels and a byte encoding: UNCHANGED is 9, MODIFIED is 7
 * and CONFLICTED is 1, so each round-trips through toCode and fromCode.
 */
package talvatra;

public final class PropertyStatus
{
	public static final PropertyStatus UNCHANGED = new PropertyStatus("unchanged");
	public static final PropertyStatus MODIFIED = new PropertyStatus("modified");
	public static final PropertyStatus CONFLICTED = new PropertyStatus("conflicted");

	/**
	 * Null is rejected with IllegalArgumentException instead of being encoded.
	 */
	public static byte toCode(PropertyStatus propertyStatus)
	{
		if (propertyStatus == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (propertyStatus == UNCHANGED)
			return 9;
		if (propertyStatus == MODIFIED)
			return 7;
		if (propertyStatus == CONFLICTED)
			return 1;
		throw new IllegalColumnException();
	}

	/**
	 * Decoding is lenient: -1, 4 and 8 read as UNCHANGED, and any other code from 0 to 13, such as
	 * 12, reads as MODIFIED.
	 */
	public static PropertyStatus fromCode(byte code)
	{
		if (code == 9)
		{
			PropertyStatus propertyStatus = UNCHANGED;
			if (propertyStatus != null)
				return propertyStatus;
		}
		else if (code == 7)
		{
			PropertyStatus propertyStatus = MODIFIED;
			if (propertyStatus != null)
				return propertyStatus;
		}
		else if (code == 1)
		{
			PropertyStatus propertyStatus = CONFLICTED;
			if (propertyStatus != null)
				return propertyStatus;
		}
		else if (code == -1 || code == 4 || code == 8)
		{
			PropertyStatus propertyStatus = UNCHANGED;
			if (propertyStatus != null)
				return propertyStatus;
		}
		else
		{
			// Codes below 0 or above 13, for example 14, raise the unchecked
			// IllegalColumnException with the code as its message.
			if (code < 0 || code > 13)
				throw new IllegalColumnException(String.valueOf(code));
			// remaining known codes count as modified
			PropertyStatus propertyStatus = MODIFIED;
			if (propertyStatus != null)
				return propertyStatus;
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	private final String label;

	private PropertyStatus(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
