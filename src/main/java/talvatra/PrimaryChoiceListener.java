package talvatra;

/**
 * Runs onPrimary when a dialog closes with the primary button (result code 2), else onSecondary.
 */
public abstract class PrimaryChoiceListener implements DialogResultHandler {

    public static final int PRIMARY = 2;

    protected PrimaryChoiceListener() {
    }

    protected abstract void onPrimary();

    /**
     * Intentionally empty.
     */
    protected void onSecondary() {
    }

    /**
     * Forwards to onClosed, so both entry points dispatch the same way.
     */
    public void onResult(int result) {
        onClosed(result);
    }

    /**
     * Any result other than PRIMARY goes to onSecondary.
     */
    public void onClosed(int result) {
        if (result == PRIMARY)
            onPrimary();
        else
            onSecondary();
    }
}
