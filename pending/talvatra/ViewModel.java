package talvatra;

/**
 * Marker type for view targets; it adds nothing to EntryTarget.
 */
public interface ViewModel<T> extends EntryTarget {
}
