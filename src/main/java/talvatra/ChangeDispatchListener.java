package talvatra;

/**
 * Implemented by objects that ChangeDispatcher notifies.
 */
public interface ChangeDispatchListener
{
	/**
	 * Carries no details; the listener reads the current state itself.
	 */
	void notifyChanged();
}
