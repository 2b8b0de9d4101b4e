package talvatra;

/**
 * Callback with no arguments and no result.
 */
public interface TableChangeCallback
{
    void execute();
}
