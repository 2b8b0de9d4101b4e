package talvatra;

/**
 * Receives a style spec whenever the style changes.
 */
public interface StyleListener {

    void changed(StyleSpec styleSpec);

    /**
     * Told the labels of all rows after the rows were rebuilt; a listener that keeps nothing per row
     * ignores it.
     */
    default void applyStateUpdate(LabelSource labels) {
    }
}
