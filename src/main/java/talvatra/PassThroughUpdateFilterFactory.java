/*
 * Hands each caller a new PassThroughUpdateFilter and ignores the context.
 */
package talvatra;

public class PassThroughUpdateFilterFactory implements WorkingCopyUpdaterFactory {
   public WorkingCopyUpdater create(DialogHost context) {
      return new PassThroughUpdateFilter();
   }
}
