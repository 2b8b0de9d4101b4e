/*
 * Callback run when a command's work may end; NO_OP ignores it.
 */
package talvatra;

public interface CompletionListener
{
  CompletionListener NO_OP = new NoOpCompletionListener();

  void complete();
}
