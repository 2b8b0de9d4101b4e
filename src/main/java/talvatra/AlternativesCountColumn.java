/*
 * Numeric column showing how many candidates a row offers beyond one. Rows with a single candidate
 * show no text, while the long value used elsewhere is still the count, which is then zero.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AlternativesCountColumn extends AbstractLongColumn
{
   public AlternativesCountColumn()
   {
      super(MoveStrings.getAlternativesTitle());
   }

   @Nullable
   public String getAlternativesText(@NotNull MoveSuggestionRow row)
   {
      if (row.getAlternatives().getCandidates().size() <= 1)
      {
         return null;
      }
      return super.getText(row);
   }

   protected long countAlternatives(MoveSuggestionRow row)
   {
      // One candidate is not counted, so a row with three candidates reports 2 alternatives.
      return row.getAlternatives().getCandidates().size() - 1;
   }

   @Override
   public String getText(Object item)
   {
      return getAlternativesText((MoveSuggestionRow) item);
   }

   @Override
   protected long getLongValue(Object item)
   {
      return countAlternatives((MoveSuggestionRow) item);
   }
}
