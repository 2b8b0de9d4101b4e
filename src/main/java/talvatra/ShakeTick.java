/*
 * Timer callback that forwards each tick to ShakeAnimator.tick.
 */
package talvatra;

class ShakeTick implements Runnable {
	final ShakeAnimator animator;

	ShakeTick(ShakeAnimator _animator) {
		animator = _animator;
	}

	public void run() {
		animator.tick();
	}
}
