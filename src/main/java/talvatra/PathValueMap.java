/*
 * Keeps one value per WorkingFile path in two HashMaps that are updated together. One holds the
 * last WorkingFile put for each path and the other holds its value, so copyEntries can hand back
 * the same file objects.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public class PathValueMap
{
	private final Map<NormalizedPath, WorkingFile> files;
	private final Map<NormalizedPath, Object> values;

	public PathValueMap()
	{
		files = new HashMap<NormalizedPath, WorkingFile>();
		values = new HashMap<NormalizedPath, Object>();
	}

	/**
	 * Returns null both for an absent path and for a stored null.
	 */
	public Object getValue(WorkingFile fileId)
	{
		return values.get(fileId.getPath());
	}

	public void put(WorkingFile fileId, Object value)
	{
		files.put(fileId.getPath(), fileId);
		values.put(fileId.getPath(), value);
	}

	public Object remove(WorkingFile fileId)
	{
		files.remove(fileId.getPath());
		return values.remove(fileId.getPath());
	}

	public EntryCollection copyEntries()
	{
		EntryCollection rc = new EntryCollection();
		for (WorkingFile fileId : files.values())
			rc.add(fileId);
		return rc;
	}

	public boolean isEmpty()
	{
		return files.isEmpty();
	}
}
