package talvatra;

import java.util.Collections;

import com.miratra.app.gui.IconProvider;

/**
 * Repository browser action that renames a single entry by committing a move within the same
 * parent directory.
 */
public class RepositoryRenameAction extends AbstractNotFolderFilter {
	private final IconProvider context;
	final RepositoryConnection actionContext;

	/**
	 * All three arguments are checked, in order, before the model's settings are read.
	 */
	public static RepositoryRenameAction create(RepositoryNodeModel model, IconProvider context, RepositoryConnection actionContext) {
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(actionContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			// Returns null when the model's settings are unavailable, so callers must handle a
			// missing action.
			return !model.getSettings().isAvailable()?null:new RepositoryRenameAction(model, context, actionContext);
		}
	}

	private RepositoryRenameAction(RepositoryNodeModel model, IconProvider context, RepositoryConnection actionContext) {
		super(model);
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(actionContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.context = context;
			this.actionContext = actionContext;
			// Registered with the model after the fields are set, so the action is complete when
			// the model first calls it.
			model.register(this);
		}
	}

	@Override
	protected boolean accept(RepositoryNodeModel model) {
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(!super.accept(model)) {
			return false;
		} else {
			PathNode node = model.getSingleEntry();
			// For a directory entry, the repository root has no parent and so cannot be renamed.
			// Otherwise exactly one file must be selected.
			return node != null?(node.getParent() != null):model.getSingleFile() != null;
		}
	}

	protected void performRename(RepositoryNodeModel model) {
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			java.util.List list = CopyMoveAction.collectSources(model);
			// accept allows only a single selection, so collecting sources yields exactly one
			// item.
			Diagnostics.check(list.size() == 1);
			final SelectedEntry item = (SelectedEntry)list.get(0);
			// The connection must have a URL. The revision read next may be null.
			final RepositoryUrl url = Diagnostics.checkNotNull(actionContext.getUrl());
			final Long revision = actionContext.getRevision();
			// The dialog starts with the entry's current name and is told whether it is a
			// directory.
			final RenameDialog dialog = RenameDialog.create(item.getPath().getName(), item.isDirectory(), this.context, actionContext.getSettings());
			dialog.open(new PrimaryChoiceListener() {
				@Override
				protected void onPrimary() {
					// This runs after the dialog closed with the primary choice, so newName is
					// already set and passes validation.
					String newName = dialog.getEnteredName();
					// The target stays in the same parent directory, so only the last segment
					// changes.
					RepoPath targetPath = RepoPath.join(item.getPath().getParent(), newName);
					// For example, renaming a.txt at trunk/a.txt to b.txt gives "Renamed a.txt
					// (trunk/a.txt ) to b.txt.".
					StringBuilder logMessage = new StringBuilder();
					logMessage.append("Renamed ");
					logMessage.append(item.getPath().getName());
					logMessage.append(" (");
					logMessage.append(item.getPath().getRelativePath());
					logMessage.append(" )");
					logMessage.append(" to ");
					logMessage.append(newName);
					logMessage.append(".");
					RepositoryUrl targetUrl = url.resolve(targetPath);
					// The single source is tied to the URL and revision read before the dialog
					// opened.
					java.util.List sources = CopyMoveAction.toRevisionItems(Collections.singletonList(item), url, revision);
					// The two flags are passed as true and false. Their effect lies in CopyUrlUrlCommand,
					// where the rename is sent as a move of the sources to targetUrl.
					CopyUrlUrlCommand task = new CopyUrlUrlCommand(sources, revision, targetUrl, logMessage.toString(), true, false, actionContext.getProvider(), actionContext.getSettings());
					// When no revision is fixed, the task is wrapped by the connection before it
					// is submitted.
					actionContext.getListeners().submit(revision == null?actionContext.wrapListener(task):task);
				}
			});
		}
	}

	@Override
	protected void performAction(Object context) {
		// Casts the context, so anything other than a RepositoryNodeModel throws
		// ClassCastException.
		this.performRename((RepositoryNodeModel)context);
	}

	@Override
	protected boolean isEnabled(Object context) {
		return this.accept((RepositoryNodeModel)context);
	}
}
