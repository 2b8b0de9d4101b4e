package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * A row of a cached list with the value and state it holds and the ones a change brings; a null
 * new value means the row is gone.
 */
public final class ChangedEntry {
	private Object value;
	private Object state;
	private final Object newValue;
	private final Object newState;

	public ChangedEntry( @Nullable Object value, @Nullable Object state, @Nullable Object newValue, @Nullable Object newState )
	{
		this.value = value;
		this.state = state;
		this.newValue = newValue;
		this.newState = newState;
	}

	/**
	 * Reads the same field as getValue, so after update it returns the value passed to update.
	 */
	public Object getOldValue()
	{
		return value;
	}

	public Object getValue()
	{
		return value;
	}

	public Object getState()
	{
		return state;
	}

	public Object getNewValue()
	{
		return newValue;
	}

	public Object getNewState()
	{
		return newState;
	}

	/**
	 * Replaces the held value and state; the new value and state stay as they were built.
	 */
	public void update( @Nullable Object value, @Nullable Object state )
	{
		this.value = value;
		this.state = state;
	}
}
