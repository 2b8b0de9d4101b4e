package talvatra;

/**
 * Told, with no details, that what it observes has changed.
 */
public interface ChangeObserver extends Applicable {
    void onChanged();

    /**
     * Applying an observer only notifies it; it gets no details of the change.
     */
    default void apply() {
        onChanged();
    }
}
