/*
 * Shakes a dialog sideways. start records the shell position and starts a SwtTimer created with
 * 50, whose ShakeTick calls tick. tick moves the shell through a fixed list of horizontal offsets
 * and stops the timer after the last one. ShakeCancelListener stops the timer if the shell closes.
 */
package talvatra;

import com.miratra.app.gui.SwtTimer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public final class ShakeAnimator {
	/**
	 * Five steps relative to the origin: right 10, left 10, right 5, left 5, then back to 0.
	 */
	private static final int[] OFFSETS = new int[] { 10, -10, 5, -5, 0 };

	private final ShellDialog owner;
	final SwtTimer timer;
	private Point origin;
	private int step;

	public ShakeAnimator(ShellDialog owner) {
		if (owner == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		this.owner = owner;
		timer = new SwtTimer(50, new ShakeTick(this));
	}

	public void start() {
		// The origin and close listener are set only on the first start, so a restart shakes
		// around the first position and adds no second listener.
		if (origin == null) {
			Shell shell = owner.getDialogShell();
			origin = shell.getLocation();
			shell.addShellListener(new ShakeCancelListener(this));
		}
		step = 0;
		timer.start();
	}

	final void tick() {
		// After step index 4 puts the shell back at origin.x + 0, step is 5 and the next tick
		// stops the timer.
		if (step == OFFSETS.length) {
			timer.stop();
			return;
		}

		Shell shell = owner.getDialogShell();
		// A hidden or disposed shell is not moved, and step does not advance.
		if (shell.isDisposed() || !shell.isVisible()) {
			return;
		}

		shell.setLocation(origin.x + OFFSETS[step], origin.y);
		step += 1;
	}
}
