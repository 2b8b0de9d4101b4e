/*
 * Host callbacks: report a cancelled password load and create a password store.
 */
package talvatra;

public interface TaskHost {
  void onCancelled();

  ExecutionContext createStore(final DialogHost authSettings);
}
