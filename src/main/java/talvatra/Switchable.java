package talvatra;

/**
 * Something that is switched on and off, such as the controls of a dialog while a command runs.
 */
public interface Switchable {
    /**
     * Called with false to lock the controls and with true to free them.
     */
    void setEnabled(boolean enabled);
}
