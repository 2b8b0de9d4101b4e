package talvatra;

/**
 * Implemented by objects that ChangeDispatcher notifies.
 */
public interface ChangeHandler4
{
	void notifyChanged();
}
