/*
 * Twelve node-status constants, each carrying its name for toString, with a one-byte encoding used
 * to persist them. toCode and fromCode agree on every constant, so writing and reading any of the
 * twelve gives the same instance back. The codes leave gaps at 3, 5 and 8, which the decoder still
 * accepts.
 */
package talvatra;

import java.io.IOException;

public final class NodeStatus
{
	public static final NodeStatus NORMAL = new NodeStatus("normal");
	public static final NodeStatus MODIFIED = new NodeStatus("modified");
	public static final NodeStatus ADDED = new NodeStatus("added");
	public static final NodeStatus DELETED = new NodeStatus("deleted");
	public static final NodeStatus UNVERSIONED = new NodeStatus("unversioned");
	public static final NodeStatus MISSING = new NodeStatus("missing");
	public static final NodeStatus REPLACED = new NodeStatus("replaced");
	public static final NodeStatus CONFLICTED = new NodeStatus("conflicted");
	public static final NodeStatus OBSTRUCTED = new NodeStatus("obstructed");
	public static final NodeStatus IGNORED = new NodeStatus("ignored");
	public static final NodeStatus NAME_CONFLICT = new NodeStatus("name_conflict");
	public static final NodeStatus INCOMPLETE = new NodeStatus("incomplete");

	/**
	 * Null is encoded as -1 rather than rejected, and since fromCode reads -1 as NORMAL, a null
	 * status comes back as NORMAL.
	 */
	public static byte toCode(NodeStatus status)
	{
		if (status == null)
			return -1;
		if (status == ADDED)
			return 0;
		if (status == CONFLICTED)
			return 1;
		if (status == DELETED)
			return 2;
		if (status == IGNORED)
			return 4;
		if (status == MISSING)
			return 6;
		if (status == MODIFIED)
			return 7;
		if (status == NORMAL)
			return 9;
		if (status == OBSTRUCTED)
			return 10;
		if (status == REPLACED)
			return 11;
		if (status == UNVERSIONED)
			return 12;
		if (status == NAME_CONFLICT)
			return 13;
		if (status == INCOMPLETE)
			return 14;
		throw new IllegalColumnException(String.valueOf(status));
	}

	/**
	 * @return status
	 * @throws java.io.IOException for unknown status codes.
	 */
	public static NodeStatus fromCode(byte code) throws IOException
	{
		// Each code is matched exactly, so for example 7 yields MODIFIED and 9 yields NORMAL. This
		// table must stay in step with toCode above.
		if (code == 0)
		{
			NodeStatus status = ADDED;
			if (status != null)
				return status;
		}
		else if (code == 1)
		{
			NodeStatus status = CONFLICTED;
			if (status != null)
				return status;
		}
		else if (code == 2)
		{
			NodeStatus status = DELETED;
			if (status != null)
				return status;
		}
		else if (code == 4)
		{
			NodeStatus status = IGNORED;
			if (status != null)
				return status;
		}
		else if (code == 6)
		{
			NodeStatus status = MISSING;
			if (status != null)
				return status;
		}
		else if (code == 7)
		{
			NodeStatus status = MODIFIED;
			if (status != null)
				return status;
		}
		else if (code == 9)
		{
			NodeStatus status = NORMAL;
			if (status != null)
				return status;
		}
		else if (code == 10)
		{
			NodeStatus status = OBSTRUCTED;
			if (status != null)
				return status;
		}
		else if (code == 11)
		{
			NodeStatus status = REPLACED;
			if (status != null)
				return status;
		}
		else if (code == 12)
		{
			NodeStatus status = UNVERSIONED;
			if (status != null)
				return status;
		}
		else if (code == 13)
		{
			NodeStatus status = NAME_CONFLICT;
			if (status != null)
				return status;
		}
		else if (code == 14)
		{
			NodeStatus status = INCOMPLETE;
			if (status != null)
				return status;
		}
		else if (code == -1 || code == 3 || code == 5 || code == 8)
		{
			// codes without an own status are read as normal
			NodeStatus status = NORMAL;
			if (status != null)
				return status;
		}
		else
		{
			// The other status decoders raise the unchecked IllegalColumnException, but this one
			// reports a bad code such as 15 or -2 as a checked IOException, which callers reading
			// a stream must handle.
			throw new IOException("Invalid status code " + code);
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Label returned by toString. It plays no part in equality, which stays reference-based
	 * because the constructor is private.
	 */
	private final String name;

	private NodeStatus(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
