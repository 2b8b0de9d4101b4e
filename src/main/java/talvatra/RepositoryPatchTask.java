/*
 * When the dialog's primary button is chosen, builds a DiffFileWriter from the page's captured
 * settings and patch file and registers it against the action's view context.
 */
package talvatra;

class RepositoryPatchTask extends PrimaryChoiceListener {

	final RepositoryPatchAction action;
	final RepositoryPatchPage job;

	RepositoryPatchTask(RepositoryPatchAction action, RepositoryPatchPage job) {
		this.action = action;
		this.job = job;
	}

	@Override
	protected void onPrimary() {
		DiffFileWriter operation = new DiffFileWriter(job.getSettings(), job.getPatchFile());
		CommandWrapper.register(action.owner, operation);
	}

}
