package talvatra;

import java.util.List;

/**
 * Opens the log dialog when the run completes. The preselected node may be null.
 */
class LogDialogOpener implements ResourceConsumer
{
	final LogAnchors target;
	final List items;
	final ValueHolder selection;
	final LogContext callback;
	final RevisionTarget loader;
	final TaskFactory factory;

	LogDialogOpener(TaskFactory taskFactory, LogAnchors logAnchors, List list, ValueHolder<LogNode> htn, LogContext logContext, RevisionTarget revisionTarget)
	{
		factory = taskFactory;
		target = logAnchors;
		items = list;
		selection = htn;
		callback = logContext;
		loader = revisionTarget;
	}

	/**
	 * The host is only null-checked; layout options come from the log context's host.
	 */
	public void accept(DialogHost host)
	{
		if (host == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The selection and factory.recursive are read only now, when the run completes, so later
		// changes to them are seen; the selection may be null.
		LogDialog.showLog(this.target, this.items, (LogNode) this.selection.getValue(), this.callback, this.factory.recursive, this.loader, this.callback.getHost().getViewModel());
	}
}
