/*
 * Sets the splash progress bar to done as a percentage of max on the SWT thread. For example, 3 of
 * 8 gives 37.5, which rounds to 38 and is bounded to 0 and 100 by MathUtil.clamp.
 */
package talvatra;

class SplashProgressUpdate implements Runnable {
    final long done;
    final long max;
    final SplashProgress owner;

    SplashProgressUpdate(SplashProgress owner, long done, long max) {
        this.owner = owner;
        this.done = done;
        this.max = max;
    }

    public void run() {
        if (owner.progressBar.isDisposed()) {
            return;
        }
        owner.progressBar.setSelection(MathUtil.clamp(0, (int) Math.round(done * 100d / max), 100));
    }
}
