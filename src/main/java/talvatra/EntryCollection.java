/*
 * Holds WorkingFile objects keyed by their NormalizedPath, so there is at most one entry per path,
 * and lookup, removal and membership all go by path rather than by object identity.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EntryCollection implements Iterable<WorkingFile>
{
	private final Map<NormalizedPath, WorkingFile> entries;

	public EntryCollection()
	{
		this.entries = new HashMap<NormalizedPath, WorkingFile>();
	}

	/**
	 * Iteration follows the HashMap, so the order of files is not defined.
	 */
	public Iterator<WorkingFile> iterator()
	{
		return entries.values().iterator();
	}

	@Override
	public String toString()
	{
		return entries.keySet().toString();
	}

	/**
	 * A second file with an equal path replaces the first.
	 */
	public void add(WorkingFile entry)
	{
		entries.put(entry.getPath(), entry);
	}

	public boolean isEmpty()
	{
		return entries.isEmpty();
	}

	public int size()
	{
		return entries.size();
	}

	public void remove(WorkingFile file)
	{
		entries.remove(file.getPath());
	}

	public boolean contains(WorkingFile file)
	{
		return entries.containsKey(file.getPath());
	}

	public void clear()
	{
		entries.clear();
	}
}
