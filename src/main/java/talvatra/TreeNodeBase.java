/*
 * Base for HistoryPresenter pages. It fixes the title and description to the locks texts and makes
 * refresh do nothing, and subclasses cannot override these.
 */
package talvatra;

abstract class TreeNodeBase implements HistoryPresenter {
   public final String getTitle() {
      String title = CommitTexts.getLocksTitle();
      if(title == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return title;
      }
   }

   public final String getDescription() {
      return CommitTexts.getLocksDescription();
   }

   public final void refresh() {
   }
}
