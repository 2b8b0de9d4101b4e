/*
 * Starts a backup export from either a list selection or a single item. Each path opens an
 * ExportBackupPage seeded with the current settings and a start directory, and gives it a listener
 * that queues the export once the user confirms. List selections export their chosen entries
 * directly. An item selection passes an empty list and defers to a status scan of the item's
 * location. The private constructor makes the static factory the only way to build the action.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class ExportBackupAction extends SingleSelectionAction {
	private final ExportSettingsProvider settingsProvider;

	public static ExportBackupAction create(ActionSelectionContext context, ExportSettingsProvider settingsProvider, ViewContext viewContext) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (settingsProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (viewContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// Returns null when the view model is disabled, so callers must handle a missing action.
		if (!viewContext.getViewModel().isEnabled()) {
			return null;
		}
		return new ExportBackupAction(context, settingsProvider, viewContext);
	}

	private ExportBackupAction(ActionSelectionContext context, ExportSettingsProvider settingsProvider, ViewContext viewContext) {
		super(context, viewContext);
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (settingsProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (viewContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.settingsProvider = settingsProvider;

		context.register(this);
	}

	@Override
	protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
		// Because && binds tighter than ||, this reads as (count above 0 and a primary entry) or
		// (a single item available and all marked). An empty list with one marked item still
		// qualifies.
		return listSelection.getCount() > 0 && listSelection.getPrimary() != null || itemSelection.isSingleAvailable(true) && itemSelection.isAllMarked();
	}

	@Override
	protected void performOnList(ActionSelectionContext context, ListSelection listSelection) {
		// The dialog's start directory comes from the context item, not from the list; with no
		// such item nothing opens.
		DirectoryNodeStatus contextNode = SelectionNodes.toChangeNode(context.getItem(false));
		if (contextNode == null) {
			return;
		}
		ExportBackupSettings settings = settingsProvider.getSettings();
		File initialDirectory = contextNode.getNode().toFile();
		List entries = listSelection.getItems();

		DialogHost dialogHost = this.context.getDialogHost();
		ExportBackupPage page = new ExportBackupPage(initialDirectory, entries, settings, dialogHost);

		page.show(new ExportListTask(this, page, entries));
	}

	@Override
	protected void performOnItems(ActionSelectionContext context, ItemSelection itemSelection) {
		ExportBackupSettings settings = settingsProvider.getSettings();
		RepositoryLocation location = Diagnostics.checkNotNull(itemSelection.getSingle()).getNode();
		File initialDirectory = location.toFile();

		DialogHost dialogHost = this.context.getDialogHost();
		// The entry list is empty because ExportSelectionTask gathers the files later through a
		// status scan.
		ExportBackupPage page = new ExportBackupPage(initialDirectory, Collections.EMPTY_LIST, settings, dialogHost);

		page.show(new ExportSelectionTask(this, page, location, dialogHost));
	}
}
