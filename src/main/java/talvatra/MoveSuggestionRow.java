/*
 * Table row for one move target. It keeps the target's alternatives, the candidate currently
 * chosen among them, and a selected flag that starts true. describe writes a styled phrase into a
 * StyleSink, which depends on whether the name, the parent or both changed.
 */
package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.app.gui.StyleSink;

import org.jetbrains.annotations.NotNull;

final class MoveSuggestionRow implements Named
{
   private final MoveAlternatives alternatives;
   private MoveCandidate current;
   private boolean selected;

   public MoveSuggestionRow(MoveAlternatives alternatives)
   {
      this.alternatives = alternatives;
      // MoveAlternatives guarantees a non-empty list, and MoveDetection sorts it best first, so
      // the row starts on the highest-scored candidate.
      this.current = (MoveCandidate) alternatives.getCandidates().get(0);
      this.selected = true;
   }

   public String getValue()
   {
      return this.alternatives.getTarget().getDisplayPath();
   }

   public boolean isSelected()
   {
      return this.selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public MoveAlternatives getAlternatives()
   {
      return this.alternatives;
   }

   public RepositoryLocation getTarget()
   {
      return this.alternatives.getTarget();
   }

   @NotNull
   public MoveCandidate getCurrent()
   {
      MoveCandidate current = this.current;
      if (current == null)
      {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return current;
   }

   public void setCurrent(MoveCandidate current)
   {
      // Only candidates from this row's own list are accepted.
      Diagnostics.check(this.alternatives.getCandidates().contains(current));
      this.current = current;
   }

   public void describe(StyleSink sink)
   {
      RepositoryLocation source = this.current.getSource();
      RepositoryLocation sourceParent = source.getParent(true);
      String sourcePath = source.getPathString();
      RepositoryLocation target = this.current.getTarget();
      RepositoryLocation targetParent = target.getParent(true);
      String targetPath = target.getPathString();
      // There are three cases: an equal name means moved, an equal parent means renamed, and
      // anything else means moved and renamed. For example, a/x.txt to b/x.txt prints x's parents
      // a and b around " moved from " and " to ".
      if (CompareUtils.equal((Object) sourcePath, (Object) targetPath))
      {
         String sourceParentText = sourceParent.getPathString();
         String targetParentText = targetParent.getPathString();
         // If the parents' path strings are also equal, their display paths are shown instead.
         if (CompareUtils.equal((Object) sourceParentText, (Object) targetParentText))
         {
            sourceParentText = sourceParent.getDisplayPath();
            targetParentText = targetParent.getDisplayPath();
         }
         sink.appendStyled(" moved from ", 15);
         sink.append(sourceParentText);
         sink.appendStyled(" to " + targetParentText, 15);
      }
      else if (CompareUtils.equal(sourceParent, targetParent))
      {
         sink.append(sourcePath);
         sink.appendStyled(" renamed to ", 15);
         sink.append(targetPath);
      }
      else
      {
         sink.append(source.getPathString());
         sink.appendStyled(" moved and renamed to ", 15);
         sink.append(target.getPathString());
      }
   }
}
