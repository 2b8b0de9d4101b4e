/*
 * Stops the ShakeAnimator's timer when the shell that start listened to is closed.
 */
package talvatra;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class ShakeCancelListener extends ShellAdapter {
	final ShakeAnimator animator;

	ShakeCancelListener(ShakeAnimator _animator) {
		animator = _animator;
	}

	public void shellClosed(ShellEvent event) {
		animator.timer.stop();
	}
}
