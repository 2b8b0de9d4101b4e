/*
 * Carries a finished dry merge's event handler, outcome and message, and when run opens the merge
 * preview for the handler's session with the job's request and flag.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DryMergeCallback implements ResourceConsumer {
	@NotNull
	final MergeEventHandler spec;
	@NotNull
	final MergeOutcome outcome;
	@NotNull
	final String message;
	@NotNull
	final DryMergeJob job;

	DryMergeCallback(DryMergeJob job, MergeEventHandler spec, MergeOutcome outcome, String message) {
		this.job = job;
		this.spec = spec;
		this.outcome = outcome;
		this.message = message;
	}

	public void accept(@NotNull final DialogHost host) {
		MergeDialog.showPreview(spec.getSession(), outcome, message, job.request, job.flag);
	}
}
