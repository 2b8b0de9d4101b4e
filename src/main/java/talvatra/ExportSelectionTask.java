/*
 * On the dialog's primary choice, this creates an empty SelectionTree and builds the page's runner
 * around it. It then queues a StatusCollectTask that scans the root location, fills the tree
 * through init and only then runs that runner.
 */
package talvatra;

class ExportSelectionTask extends PrimaryChoiceListener {
	final ExportBackupPage task;
	final RepositoryLocation root;
	final DialogHost context;
	final ExportBackupAction owner;

	ExportSelectionTask(ExportBackupAction owner, ExportBackupPage task, RepositoryLocation root, DialogHost context) {
		this.owner = owner;
		this.task = task;
		this.root = root;
		this.context = context;
	}

	@Override
	protected void onPrimary() {
		SelectionTree selection = new SelectionTree();

		TaskRunner2 handler = task.createRunner(selection);
		StatusCollectTask collectStatusTask = new StatusCollectTask(this.root, owner.context.getRepositoryProvider(), this.context, handler, selection);

		owner.context.getJobQueue().submit(collectStatusTask);
	}
}
