package talvatra;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tells the editor's listeners that the editor changed, in the order they were added.
 */
final class DefaultDispatcher extends BatchNotifier {
	final AbstractEditor owner;

	DefaultDispatcher(AbstractEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void run() {
		if (owner.listeners == null) {
			return;
		}
		// Iterates over a copy, so a listener may add or remove listeners during onChanged without
		// a ConcurrentModificationException.
		for (Iterator i = new ArrayList(owner.listeners).iterator(); i.hasNext();) {
			((EditorListener) i.next()).onChanged(owner);
		}
	}
}
