package talvatra;

/**
 * Removes itself from the tracker and closes the splash screen.
 */
final class SplashCloseListener implements Task {
    final ShellTracker owner;

    SplashCloseListener(ShellTracker owner) {
        this.owner = owner;
    }

    /**
     * Removes itself first so the splash is closed only once.
     */
    public void run() {
        owner.removeTask(this);
        SplashScreen.closeSplash();
    }
}
