package talvatra;

class CountdownTask implements Runnable {
    final StatusView view;

    CountdownTask(StatusView view) {
        this.view = view;
    }

    /**
     * Each tick decrements the counter. At 0 the countdown stops, and the window closes only if the
     * button is selected.
     */
    public void run() {
        if (this.view.autoRefresh && !this.view.refreshButton.isDisposed()) {
            StatusView statusView = this.view;
            --statusView.countdown;
            if (this.view.countdown > 0) {
                this.view.refreshButton.setText(CloseOptionTexts.closeAfterSecondsText(this.view.countdown));
                return;
            }

            this.view.stopCountdown();
            if (this.view.refreshButton.getSelection()) {
                this.view.close();
            }
        } else {
            this.view.stopCountdown();
        }

    }
}
