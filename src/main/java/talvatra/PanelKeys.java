package talvatra;

/**
 * Action keys of the annotate window's text panel.
 */
public final class PanelKeys {
    /**
     * The line-details action is found under this string, so it must match wherever the action is
     * registered.
     */
    public static final ActionKey MENU = ActionKey.of("annotate-line-details");

    private PanelKeys() {
    }
}
