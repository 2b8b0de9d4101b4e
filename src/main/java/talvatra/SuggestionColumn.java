/*
 * Text column titled "Suggestion" that shows each row's target display path. Sorting uses that
 * path, while the styled cell text comes from the row's own describe method.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;

import org.jetbrains.annotations.NotNull;

final class SuggestionColumn extends AbstractTextColumn
{
   public SuggestionColumn()
   {
      super("Suggestion");
   }

   protected String getLabel(MoveSuggestionRow item)
   {
      return item.getValue();
   }

   public void describe(@NotNull MoveSuggestionRow item, @NotNull StyleSink styles)
   {
      item.describe(styles);
   }

   @Override
   protected String getSortText(Object item)
   {
      return getLabel((MoveSuggestionRow) item);
   }

   @Override
   public void describe(Object item, StyleSink styles)
   {
      describe((MoveSuggestionRow) item, styles);
   }
}
