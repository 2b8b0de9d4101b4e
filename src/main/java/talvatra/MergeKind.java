/*
 * Named merge kind whose toString returns the label it was constructed with.
 */
package talvatra;

public final class MergeKind
{
	public static final MergeKind ADAPT_COPY_FROM = new MergeKind("adapt-copy-from");
	public static final MergeKind MERGE = new MergeKind("merge");
	
	private final String value;

	public MergeKind(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
