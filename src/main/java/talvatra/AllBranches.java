/*
 * Sentinel branch: code elsewhere compares a BranchSet by identity with ALL_BRANCHES to mean that
 * every branch is shown.
 */
package talvatra;

public class AllBranches implements Branch {
   public static final BranchSet ALL_BRANCHES = BranchSet.of(new AllBranches());

   /**
    * The constructor is private, so the instance inside ALL_BRANCHES is the only one, and identity
    * checks against it hold.
    */
   private AllBranches() {
   }

   public String getLabel() {
      return "All Branches";
   }
}
