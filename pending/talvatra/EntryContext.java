package talvatra;

/**
 * The working copy that scanned entries belong to.
 */
public interface EntryContext {
  WorkingCopy getWorkingCopy();
}
