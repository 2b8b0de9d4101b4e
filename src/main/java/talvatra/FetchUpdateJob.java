package talvatra;

/**
 * Schedules the offered build's control file and starts its download at once; runs on the
 * updater's task runner, off the SWT thread.
 */
class FetchUpdateJob implements Runnable {
  final UpdateCheckTask task;

  FetchUpdateJob(UpdateCheckTask task) {
    this.task = task;
  }

  public void run() {
    final UpdateCheckHandler handler = task.owner;
    final UpdateChecker checker = handler.updater;
    // The download starts only when scheduleNextCheck accepts the control file's format; otherwise
    // the job does nothing.
    if (checker.upgrader.scheduleNextCheck(task.config.getFormat())) {
      checker.upgrader.checkForUpdate(true, handler.settings, checker.updateContext, handler.dialogs);
    }
  }
}
