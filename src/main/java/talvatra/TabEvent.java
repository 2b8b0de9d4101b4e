package talvatra;

/**
 * A tab of a TabFolder that is closing or has closed; a listener clears doit to keep a closing tab.
 */
public final class TabEvent {
    public final TabItem item;
    /**
     * Starts true, so a tab closes unless a listener clears it.
     */
    public boolean doit = true;

    public TabEvent(TabItem item) {
        this.item = item;
    }
}
