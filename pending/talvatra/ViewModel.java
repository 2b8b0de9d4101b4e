package talvatra;

/**
 * Marker type for view targets; it adds nothing to EntryTarget.
 */
public interface ViewModel extends EntryTarget {
}
