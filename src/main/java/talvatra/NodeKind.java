/*
 * Three node-kind constants with labels and a byte encoding: DIR is 0, FILE is 1 and SYMLINK is 5.
 */
package talvatra;

public final class NodeKind
{
	public static final NodeKind FILE = new NodeKind("file");
	public static final NodeKind DIR = new NodeKind("dir");
	public static final NodeKind SYMLINK = new NodeKind("symlink");

	/**
	 * A null kind matches no constant and ends in IllegalColumnException.
	 */
	public static byte toCode(NodeKind nodeKind)
	{
		if (nodeKind == DIR)
			return 0;
		if (nodeKind == FILE)
			return 1;
		if (nodeKind == SYMLINK)
			return 5;
		throw new IllegalColumnException();
	}

	/**
	 * Decoding also accepts 2 and 3 as FILE, so those codes do not survive a round trip. Any other
	 * value, including 4, throws IllegalColumnException.
	 */
	public static NodeKind fromCode(int code)
	{
		if (code == 0)
		{
			NodeKind nodeKind = DIR;
			if (nodeKind != null)
				return nodeKind;
		}
		else if (code == 1)
		{
			NodeKind nodeKind = FILE;
			if (nodeKind != null)
				return nodeKind;
		}
		else if (code == 5)
		{
			NodeKind nodeKind = SYMLINK;
			if (nodeKind != null)
				return nodeKind;
		}
		else if (code == 2 || code == 3)
		{
			NodeKind nodeKind = FILE;
			if (nodeKind != null)
				return nodeKind;
		}
		else
			throw new IllegalColumnException(String.valueOf(code));
		throw new IllegalStateException("@NotNull method must not return null");
	}

	private final String label;

	private NodeKind(String label)
	{
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
