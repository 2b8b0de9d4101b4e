/*
 * On the primary choice, saves the SaveAsDialog's result into the project store of the
 * LoadRevisionsAction behind the callback.
 */
package talvatra;

class LoadTask extends PrimaryChoiceListener {

    final LoadCallback callback;
    final SaveAsDialog job;

    LoadTask(final LoadCallback callback, final SaveAsDialog job) {
        super();
        this.callback = callback;
        this.job = job;
    }

    @Override
    protected void onPrimary() {
        job.save(callback.action.filter);
    }

}
