/*
 * Revision handler that forwards changes of a RevisionTreeModel to a State callback. Its
 * constructor activates the handler and installs it on the model, so creating one is enough to
 * start receiving changes. accepts passes a model only when it is not busy and is dirty. handle
 * then gives the callback the handler's own tree model from the base class.
 */
package talvatra;

public final class WorkingCopyChangeListener extends AbstractRevisionHandler
{
	private final com.miratra.app.gui.State callback;

	/**
	 * Returns null and installs nothing when the model's change sink is unavailable, so callers
	 * must check the result. A null callback makes the constructor throw IllegalArgumentException.
	 */
	public static WorkingCopyChangeListener create(final RevisionTreeModel model, final com.miratra.app.gui.State callback) 
	{
		if (model == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (!model.getLogContext().getChangeSink().isAvailable()) 
			return null;
		return new WorkingCopyChangeListener(model, callback);
	}

	private WorkingCopyChangeListener(final RevisionTreeModel model, final com.miratra.app.gui.State callback) 
	{
		super(model);
		if (model == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (callback == null) 
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		this.callback = callback;
		this.setActive(true);
		model.setHandler(this);
	}

	protected boolean isRelevant(final RevisionTreeModel model) 
	{
		if (model == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// For example, a dirty model that is still busy is rejected and notifies nobody until a
		// later change arrives.
		return !model.isBusy() && model.isDirty();
	}

	protected void onChange(final RevisionTreeModel model) 
	{
		if (model == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.callback.onChange(this.getTreeModel());
	}
	
	@Override
	protected void handle(final Object change) 
	{
		onChange((RevisionTreeModel)change);
	}

	@Override
	protected boolean accepts(final Object change) 
	{
		return isRelevant((RevisionTreeModel)change);
	}	
}
