package talvatra;

/**
 * Receives a style spec whenever the style changes.
 */
public interface StyleListener {

    void changed(StyleSpec styleSpec);
}
