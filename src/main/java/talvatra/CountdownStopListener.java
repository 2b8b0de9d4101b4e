package talvatra;

import java.util.Collection;

/**
 * Stops the view's countdown as soon as something is selected.
 */
class CountdownStopListener implements CollectionConsumer {
    final StatusView view;

    CountdownStopListener(StatusView view) {
        this.view = view;
    }

    /**
     * A non-empty selection cancels the countdown. An empty selection leaves it running.
     */
    public void accept(Collection items) {
        if (items == null) {
            // Null is rejected with the same message as the @NotNull checks elsewhere.
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (!items.isEmpty()) {
            this.view.stopCountdown();
        }
    }
}
