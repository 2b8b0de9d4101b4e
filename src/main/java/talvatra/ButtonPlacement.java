package talvatra;

/**
 * The place of a dialog button among the action and the cancel buttons.
 */
public enum ButtonPlacement {
    /**
     * In ButtonBar both go right; CANCEL also becomes the bar's cancel button.
     */
    ACTION, CANCEL
}
