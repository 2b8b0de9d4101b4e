/*
 * Fixed English user-interface texts for move detection: the action name and title, the
 * empty-result warning, column captions and a column hint. The title and the alternatives label
 * get an ellipsis appended through UiStrings2. The column hint is built from two column names, so
 * it follows those captions if they change.
 */
package talvatra;

public final class MoveStrings
{
   public static String getTitle()
   {
      return UiStrings2.appendEllipsis(getActionName());
   }

   public static String getDescription()
   {
      return "Try to determine implicit file moves.";
   }

   public static String getActionName()
   {
      return "Detect Moves";
   }

   public static String getNoMovesMessage()
   {
      return "No potentially moved files could be detected.";
   }

   public static String getNoCandidatesMessage()
   {
      // Used as the detail text of the warning that MoveDialogRunnable shows when nothing was
      // detected.
      return "Either no unversioned file is similar enough to the pristine copy of a missing one or none of these types could be found.";
   }

   public static String getSourceColumn()
   {
      return "Source";
   }

   public static String getTargetColumn()
   {
      return "Target";
   }

   public static String getSimilarityColumn()
   {
      return "Similarity";
   }

   public static String getSourcePathColumn()
   {
      return "Source Path";
   }

   public static String getTargetPathColumn()
   {
      return "Target Path";
   }

   public static String getColumnsHint()
   {
      return "The table columns '" + getSourceColumn() + "' and '" + getSourcePathColumn() + "' are empty if the name or path did not change.";
   }

   public static String getAlternativesTitle()
   {
      return "Alternatives";
   }

   public static String getAlternativeSourcesTitle()
   {
      return "Alternative Sources";
   }

   public static String getAlternativesLabel()
   {
      return UiStrings2.appendEllipsis("Alternatives");
   }

   public static String getCompareAction()
   {
      return "Compare";
   }
}
