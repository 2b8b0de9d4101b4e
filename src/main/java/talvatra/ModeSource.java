package talvatra;

/**
 * Container for the current mode (advanced or standard).
 */
public interface ModeSource
{
    boolean isAdvanced();
}
