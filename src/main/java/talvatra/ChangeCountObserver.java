package talvatra;

/**
 * Told the number of changes whenever it changes.
 */
public interface ChangeCountObserver {
    /**
     * count is the new total, not the difference.
     */
    void countChanged(int count);
}
