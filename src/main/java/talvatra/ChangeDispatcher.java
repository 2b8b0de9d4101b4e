/*
 * Keeps change listeners in registration order and calls notifyChanged on each when fire runs. A
 * null handler is rejected, and a handler added twice is notified twice.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChangeDispatcher 
{
	private final List handlers;

	public ChangeDispatcher() 
	{
		this.handlers = new ArrayList();
	}

	public void addHandler(final ChangeDispatchListener handler) 
	{
		if (handler == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.handlers.add(handler);
	}

	public void fire()
	{
		final Iterator<ChangeDispatchListener> iterator = (Iterator<ChangeDispatchListener>)this.handlers.iterator();
		while (iterator.hasNext()) {
			iterator.next().notifyChanged();
		}
	}
}
