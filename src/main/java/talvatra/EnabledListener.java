package talvatra;

/**
 * A unit of work with no arguments and no result.
 */
public interface EnabledListener
{
    /**
     * The only method, so a lambda can implement it.
     */
    void perform();
}
