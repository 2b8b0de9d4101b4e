/*
 * Reports that the log scope does not reach far enough back to build the revision graph.
 */
package talvatra;

public class RevisionGraphException extends OfflineException {
  public RevisionGraphException() {
    super("The revision graph can't be built with the current '" + GraphMessages.getLogScopeLabel() + "'; please extend the '" + GraphMessages.getLogScopeLabel() + "'.");
  }
}
