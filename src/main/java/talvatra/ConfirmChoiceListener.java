package talvatra;

/**
 * Answers a yes/no prompt: result code 2 runs onOk and 4 runs onNo; any other result, such as a
 * cancel, runs neither.
 */
public abstract class ConfirmChoiceListener implements DialogResultHandler {

    public static final int OK = 2;
    public static final int NO = 4;

    protected ConfirmChoiceListener() {
    }

    /**
     * Runs only for result code 2.
     */
    protected abstract void onOk();

    /**
     * Intentionally empty.
     */
    protected void onNo() {
    }

    /**
     * At most one handler runs per result, and other codes are ignored without error.
     */
    public void onResult(int result) {
        if (result == OK)
            onOk();
        else if (result == NO)
            onNo();
    }
}
