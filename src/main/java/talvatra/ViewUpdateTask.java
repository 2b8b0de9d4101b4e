/*
 * SWT-thread task that fires the owner's listeners with the object it was given when scheduled.
 */
package talvatra;

class ViewUpdateTask implements Runnable {
	final Object object;
	final AbstractComparePreview owner;

	ViewUpdateTask(AbstractComparePreview owner, Object object) {
		super();
		this.owner = owner;
		this.object = object;
	}

	public void run() {
		owner.listeners.fire(object);
	}
}
