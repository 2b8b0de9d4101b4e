/*
 * Builds the owner's dialog, stores it in resultHandle, then opens it with the owner as the result
 * handler.
 */
package talvatra;

class CreateHandleTask implements Runnable {
	final BlockingResultTask owner;

	CreateHandleTask(BlockingResultTask _owner) {
		owner = _owner;
	}

	public void run() {
		ShellDialog handle = owner.createHandle();
		owner.resultHandle = handle;
		handle.open(owner);
	}
}
