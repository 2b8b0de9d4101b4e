/*
 * Value that pairs a missing source location with an existing target location and a similarity
 * score. As a change entry it is identified by the target's repository path.
 */
package talvatra;

public final class MoveCandidate implements ChangeEntry
{
   private final RepositoryLocation source;
   private final RepositoryLocation target;
   /**
    * Comes from MoveDetection: at most 0.99999 from the line score, 0.9999 for byte-identical
    * large or binary files, and 0.0 when the repository roots differ.
    */
   private final double similarity;

   public MoveCandidate(RepositoryLocation source, RepositoryLocation target, double similarity)
   {
      this.source = source;
      this.target = target;
      this.similarity = similarity;
   }

   public RepoPath getEntry()
   {
      return this.target.toRepoPath();
   }

   public RepositoryLocation getSource()
   {
      return this.source;
   }

   public RepositoryLocation getTarget()
   {
      return this.target;
   }

   public double getSimilarity()
   {
      return this.similarity;
   }
}
