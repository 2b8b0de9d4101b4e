package talvatra;

/**
 * A unit of work with no arguments and no result.
 */
public interface Task2
{
    void perform();
}
