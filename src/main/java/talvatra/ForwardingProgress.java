/*
 * Sends each progress value and message to two places: the given sink and the host's own progress
 * log, which it reaches through the wrapped operation.
 */
package talvatra;

class ForwardingProgress implements ProgressLog {
	final WrappedOperation scope;
	final ProgressLog sink;

	ForwardingProgress(WrappedOperation scope, ProgressLog progress) {
		this.scope = scope;
		this.sink = progress;
	}

	public void setProgress(long current, long total) {
		this.sink.setProgress(current, total);
		this.scope.host.getProgress().setProgress(current, total);
	}

	public void setMessage(String message) {
		this.sink.setMessage(message);
		this.scope.host.getProgress().setMessage(message);
	}
}
