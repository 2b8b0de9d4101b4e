/*
 * Closed set of three external-status constants, each labelled for toString, with a mapping to and
 * from the single-byte codes that WorkingCopyStatus writes. toCode and fromCode round-trip all
 * three constants, for example EXTERNAL to 3 and back.
 */
package talvatra;

public final class ExternalStatus
{
	public static final ExternalStatus NORMAL = new ExternalStatus("normal");
	public static final ExternalStatus EXTERNAL = new ExternalStatus("external");
	public static final ExternalStatus UNVERSIONED = new ExternalStatus("unversioned");

	public static byte toCode(ExternalStatus externalStatus)
	{
		if (externalStatus == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (externalStatus == NORMAL)
			return -1;
		if (externalStatus == EXTERNAL)
			return 3;
		if (externalStatus == UNVERSIONED)
			return 12;
		throw new IllegalColumnException();
	}

	/**
	 * Codes 0 to 13 other than 3 and 12 are read as NORMAL, as is -1, so 5 decodes to NORMAL. Any
	 * other value, such as 14 or -2, raises the unchecked IllegalColumnException carrying the
	 * code.
	 */
	public static ExternalStatus fromCode(byte code)
	{
		if (code == -1)
		{
			ExternalStatus externalStatus = NORMAL;
			if (externalStatus != null)
				return externalStatus;
		}
		else if (code == 3)
		{
			ExternalStatus externalStatus = EXTERNAL;
			if (externalStatus != null)
				return externalStatus;
		}
		else if (code == 12)
		{
			ExternalStatus externalStatus = UNVERSIONED;
			if (externalStatus != null)
				return externalStatus;
		}
		else if (code >= 0 && code <= 13)
		{
			ExternalStatus externalStatus = NORMAL;
			if (externalStatus != null)
				return externalStatus;
		}
		else
			throw new IllegalColumnException(String.valueOf(code));
		throw new IllegalStateException("@NotNull method must not return null");
	}

	private final String label;

	private ExternalStatus(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
