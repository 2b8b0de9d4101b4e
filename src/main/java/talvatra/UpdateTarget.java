/*
 * Immutable pair of a repository location and its update depth; UpdateCommand groups targets by
 * this depth.
 */
package talvatra;

public final class UpdateTarget {
   private final RepositoryLocation target;
   private final Depth depth;

   public UpdateTarget(RepositoryLocation target, Depth depth) {
      this.target = target;
      this.depth = depth;
   }

   public RepositoryLocation getTarget() {
      return target;
   }

   public Depth getDepth() {
      return depth;
   }
}
