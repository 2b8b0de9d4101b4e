/*
 * Choice listener that logs each dialog result and, on the primary choice, resets the
 * CommitOptions defaults when the dialog's checkbox is checked, then runs the success callback.
 */
package talvatra;

class ShowProgressTask extends PrimaryChoiceListener {
    final String title;
    final String name;
    final ButtonsDialog option;
    final CommitOptions refresher;
    final Runnable onSuccess;
    final CommitAction owner;

    ShowProgressTask(
            final CommitAction owner,
            final String title,
            final String name,
            final ButtonsDialog option,
            final CommitOptions refresher,
            final Runnable onSuccess) {
        this.owner = owner;
        this.title = title;
        this.name = name;
        this.option = option;
        this.refresher = refresher;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onResult(final int ret) {
        // Logs whether the result code equals 2, then lets the base class handle it.
        LoggerFactory3.getLogger("talvatra.commit").info("Show: " + title + " - " + name + "=" + (ret == 2));
        super.onResult(ret);
    }

    @Override
    protected void onPrimary() {
        if (option.isChecked()) {
            refresher.resetDefaults();
        }
        onSuccess.run();
    }
}
