/*
 * List chooser for the context menu page that labels each item by the name of its NamedMenuEntry.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class ContextMenuEntryList extends UrlChooser
{
	final ContextMenuSettingsPage owner;

	ContextMenuEntryList(final ContextMenuSettingsPage owner, final String memoLabel, final Composite parentComp)
	{
		super(memoLabel, parentComp);
		this.owner=owner;
	}

	@NotNull
	protected String labelOf(@NotNull final NamedMenuEntry item)
	{
		return item.name;
	}

	/**
	 * Casts every item, so the list may hold only NamedMenuEntry objects, which is what
	 * loadMenuEntries supplies.
	 */
	@Override
    protected String getLabel(final Object item)
	{
		return labelOf((NamedMenuEntry) item);
	}
}
