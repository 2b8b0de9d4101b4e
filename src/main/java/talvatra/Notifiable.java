package talvatra;

/**
 * Told whenever what it watches changes.
 */
public interface Notifiable extends ActionObserver {
    void onChanged();

    /**
     * A context change counts as an ordinary change unless an implementer overrides this.
     */
    default void contextChanged() {
        onChanged();
    }
}
