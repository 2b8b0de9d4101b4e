/*
 * Closes the splash when run; hideSplashAsync queues it onto the SWT thread.
 */
package talvatra;

final class SplashDisposer implements Runnable {
    public void run() {
        SplashScreen.closeSplash();
    }
}
