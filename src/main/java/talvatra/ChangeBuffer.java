/*
 * Buffers path-with-depth changes: add collects them in a pending set, and takeChanges merges the
 * pending set with the set already taken, makes the result the new current set, starts an empty
 * pending set and returns the current set as a list.
 */
package talvatra;

import java.util.List;

class ChangeBuffer
{
	private PathDepthSet pending = new PathDepthSet();
	private PathDepthSet current = new PathDepthSet();

	public ChangeBuffer()
	{
	}

	public void add( PathWithDepth entry )
	{
		pending.add( entry );
	}

	public List takeChanges()
	{
		// pending changes are put in front of the ones already taken
		final PathDepthSet merged = new PathDepthSet();
		merged.addAll( pending.getEntries() );
		merged.addAll( current.getEntries() );

		current = merged;
		pending = new PathDepthSet();

		return current.toList();
	}

	/**
	 * Only the taken set is reset; entries added since the last take stay pending.
	 */
	public void clear()
	{
		current = new PathDepthSet();
	}
}
