package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items selected on one side of a compare panel, in their order; a null list selects nothing.
 */
public final class ChangeSelection {
	private final List items;

	private ChangeSelection(List items) {
		this.items = items;
	}

	public static ChangeSelection fromList(List items) {
		// Copies the list, so later changes by the caller don't show, and wraps the copy
		// read-only.
		return new ChangeSelection(items != null ? Collections.unmodifiableList(new ArrayList(items)) : Collections.EMPTY_LIST);
	}
}
