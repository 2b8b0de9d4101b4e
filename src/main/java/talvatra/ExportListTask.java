/*
 * When the user takes the dialog's primary choice, this builds the page's runner over the already
 * chosen list entries and submits it to the owner's job queue, with no status scan.
 */
package talvatra;

import java.util.List;

class ExportListTask extends PrimaryChoiceListener {
	final ExportBackupPage task;
	final List fileList;
	final ExportBackupAction owner;

	ExportListTask(ExportBackupAction owner, ExportBackupPage task, List fileList) {
		this.owner = owner;
		this.task = task;
		this.fileList = fileList;
	}

	@Override
	protected void onPrimary() {
		owner.context.getJobQueue().submit(task.createRunner(new SelectedFileList(this.fileList)));
	}
}
