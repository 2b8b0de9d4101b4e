package talvatra;

import java.util.List;

/**
 * Collects changes as pending and merges them into the taken set on each take.
 */
class ChangeBuffer
{
	private ChangeSet4 pending = new ChangeSet4();
	private ChangeSet4 current = new ChangeSet4();

	public ChangeBuffer()
	{
	}

	public void add( ChangeEntry3 entry )
	{
		pending.add( entry );
	}

	/**
	 * After a take, pending is empty and the returned list also holds everything taken since the
	 * last clear.
	 */
	public List takeChanges()
	{
		// pending changes are put in front of the ones already taken
		final ChangeSet4 merged = new ChangeSet4();
		merged.addAll( pending.getEntries() );
		merged.addAll( current.getEntries() );

		current = merged;
		pending = new ChangeSet4();

		return current.toList();
	}

	/**
	 * Drops only the taken changes; pending ones are kept.
	 */
	public void clear()
	{
		current = new ChangeSet4();
	}
}
