/*
 * Fixed English strings for the open-project preferences and the working-copy commands. Two of
 * them are plain texts with an ellipsis added through UiStrings2.
 */
package talvatra;

public final class OpenProjectMessages {

   public static String getOpenProjectLabel() {
      return "Open Project"; //$NON-NLS-1$
   }

   public static String getCurrentWindowLabel() {
      return "In current window"; //$NON-NLS-1$
   }

   public static String getAskLabel() {
      return "Ask"; //$NON-NLS-1$
   }

   public static String getNewWindowLabel() {
      return "In new window"; //$NON-NLS-1$
   }

   public static String getLocalizedRemoveWorkingCopy() {
      // Derived from getRemoveWorkingCopy, so changing that text changes this one too.
      return UiStrings2.appendEllipsis( getRemoveWorkingCopy() );
   }

   public static String getRemoveWorkingCopyDescription() {
      return "Remove the working copy from the project.";
   }

   public static String getRemoveWorkingCopy() {
      return "Remove Working Copy";
   }

   public static String getEditWorkingCopy() {
      // Unlike the remove pair, the base text is a literal here rather than a call to another
      // getter.
      return UiStrings2.appendEllipsis( "Edit Working Copy" );
   }

   public static String getEditWorkingCopyDescription() {
      return "Edit the working copy root path.";
   }

   public static String getEditWorkingCopyRoot() {
      return "Edit Working Copy Root";
   }
}
