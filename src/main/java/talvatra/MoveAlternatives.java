/*
 * Groups one move target with its non-empty list of candidates, each of which must point at that
 * same target. The constructor checks both rules.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MoveAlternatives
{
   @NotNull
   private final RepositoryLocation target;
   @NotNull
   private final List candidates;

   public MoveAlternatives(RepositoryLocation target, List candidates)
   {
      Diagnostics.check(!candidates.isEmpty());
      for (MoveCandidate candidate : (List<MoveCandidate>) candidates)
      {
         // This is an identity comparison, so each candidate must hold the very same target
         // object, not merely an equal one.
         Diagnostics.check(candidate.getTarget() == target);
      }
      this.target = target;
      this.candidates = candidates;
   }

   @Override
   public String toString()
   {
      // Only the first candidate appears here, which after sorting is the best-scored one.
      return "(" + this.target + ", " + ((MoveCandidate) this.candidates.get(0)).getSource() + "=" + ((MoveCandidate) this.candidates.get(0)).getSimilarity() + ")";
   }

   public RepositoryLocation getTarget()
   {
      return this.target;
   }

   public List getCandidates()
   {
      // Callers get a read-only view over the stored list.
      return Collections.unmodifiableList(this.candidates);
   }
}
