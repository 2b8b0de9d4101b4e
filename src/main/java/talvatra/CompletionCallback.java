/*
 * Stores a progress message for one task of a status tracker under the tracker's lock, checking
 * the task is still registered there, then asks the tracker to update its status.
 */
package talvatra;

class CompletionCallback implements ProgressMessageListener {

	final WorkingCopyModel result;
	final ResourceScope scope;
	String value;

	CompletionCallback(StatusTracker path, ResourceScope scope, WorkingCopyModel result) {
		this.owner = path;
		this.scope = scope;
		this.result = result;
	}

	public void complete(String value) {
		synchronized(owner) {
			Diagnostics.check(owner.tasks.contains(this));
			this.value = value;
		}
		owner.updateStatus();
	}

	final StatusTracker owner;
}
