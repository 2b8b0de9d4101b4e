/*
 * Creates a working-copy updater bound to the given dialog host.
 */
package talvatra;

public interface WorkingCopyUpdaterFactory {
  WorkingCopyUpdater create(DialogHost host);
}
