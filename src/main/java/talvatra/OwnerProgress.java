/*
 * Extends the base reset so the owner's progress bar is also reset, but only while the owner's
 * window is still open.
 */
package talvatra;

class OwnerProgress extends DelegatingProgress {
	final ProgressPanel owner;

	OwnerProgress(ProgressPanel owner, ProgressLog delegate) {
		super(delegate);
		this.owner = owner;
	}

	@Override
	public void onCheck() {
		super.onCheck();
		if (!this.owner.getComponent().isClosed()) {
			this.owner.progressPanel.reset();
		}

	}
}
