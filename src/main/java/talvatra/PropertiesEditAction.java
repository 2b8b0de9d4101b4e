/*
 * Action that opens property editing for the single selected repository entry. create returns null
 * when the model's settings report unavailable, so callers must handle a missing action; otherwise
 * the constructor registers the new action with the model. isEnabled and performAction cast their
 * context to RepositoryNodeModel and pass it to accept and performEdit.
 */
package talvatra;

public final class PropertiesEditAction extends AbstractNotFolderFilter {
	private final RepositoryConnection actionContext;
	private final ProjectContext properties;

	public static PropertiesEditAction create(RepositoryNodeModel model, RepositoryConnection actionContext, ProjectContext properties) {
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(actionContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(properties == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			return !model.getSettings().isAvailable()?null:new PropertiesEditAction(model, actionContext, properties);
		}
	}

	private PropertiesEditAction(RepositoryNodeModel model, RepositoryConnection actionContext, ProjectContext properties) {
		super(model);
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if(actionContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if(properties == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else {
			this.actionContext = actionContext;
			this.properties = properties;
			model.register(this);
		}
	}

	@Override
	protected boolean accept(RepositoryNodeModel model) {
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Enabled only when the superclass filter accepts the model and a single entry is
			// selected.
			return !super.accept(model)?false:model.getSingleSelection() != null;
		}
	}

	protected void performEdit(RepositoryNodeModel model) {
		if(model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Relies on accept having required a single selection; the check fails otherwise.
			RepositoryEntry entry = Diagnostics.checkNotNull(model.getSingleSelection());
			SessionRepositoryProvider provider = this.actionContext.getProvider();
			DialogHost host = this.actionContext.getSettings();
			Long revision = this.actionContext.getRevision();
			// Pairs the entry's resolved path with the connection's revision.
			UrlRevision urlRevision = UrlRevision.create(entry.resolvePath(), revision);
			// The editing runs in an EditPropertiesAction submitted to the connection's listeners
			// rather than in this method.
			this.actionContext.getListeners().submit(new EditPropertiesAction(this.actionContext, provider, this.properties, host, urlRevision));
		}
	}

	@Override
	protected void performAction(Object context) {
		this.performEdit((RepositoryNodeModel)context);
	}

	@Override
	protected boolean isEnabled(Object context) {
		return this.accept((RepositoryNodeModel)context);
	}
}
