/*
 * Fills a menu as MenuBase does, but after the action keyed ActionKeys.open it adds one entry for
 * each configured external tool. Tools whose files-only flag equals owner.showDisabled are
 * skipped.
 */
package talvatra;

import org.eclipse.swt.widgets.Menu;

class SubmenuBuilder extends MenuBase {

	final BaseMenu owner;

	SubmenuBuilder(BaseMenu owner, MenuSpec spec, boolean topLevel, MenuHandler factory, Menu m) {
		super(spec, topLevel, factory, m);
		this.owner = owner;
	}

	@Override
	protected void fillMenu(Action action, Menu menu) {
		super.fillMenu(action, menu);

		if (action.getKey() != ActionKeys.open) {
			return;
		}

        for (ExternalToolDefinition externalToolDefinition : (Iterable<ExternalToolDefinition>) owner.prefs.getTools()) {

			if (owner.showDisabled.equals(externalToolDefinition.getForFilesNotDirectories())) {
				continue;
			}

			final ToolEntry entry = owner.context.createToolEntry(externalToolDefinition);
			// Each tool entry is also recorded in owner.menuItems, so the owner tracks the items
			// added here.
			owner.menuItems.add(entry);
			// The tool's name is prefixed with a space before the action is added to the menu.
			entry.getAction().setLabel(" " + entry.getAction().getName());
			super.fillMenu(entry.getAction(), menu);
		}
	}
}
