/*
 * Starts the window's countdown timer from 6 when work stops, at most one task is pending and the
 * window is busy; otherwise stops the timer.
 */
package talvatra;

class OutputStateListener implements BusyListener {
  final StatusView outputWindow;

  OutputStateListener(StatusView outputWindow) {
    this.outputWindow = outputWindow;
  }

  @Override
   public void onBusyChanged(boolean active) {
    if (!active && this.outputWindow.pendingTasks.size() <= 1 && this.outputWindow.busy) {
      this.outputWindow.countdown = 6;
      this.outputWindow.timer.start();
    } else {
      this.outputWindow.timer.stop();
    }

  }
}
