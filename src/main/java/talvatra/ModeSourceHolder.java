package talvatra;

/**
 * Provides access to the current advanced/standard mode via a ModeSource.
 */
public interface ModeSourceHolder
{
    ModeSource getModeSource();
}
