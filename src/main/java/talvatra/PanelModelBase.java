package talvatra;

/**
 * A panel's model, which tells whether the panel is in use.
 */
public interface PanelModelBase {
    boolean isEnabled();
}
