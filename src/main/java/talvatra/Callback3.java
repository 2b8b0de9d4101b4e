package talvatra;

/**
 * Callback with no arguments and no result.
 */
public interface Callback3
{
    void execute();
}
