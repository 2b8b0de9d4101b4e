package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The branches the revision graph shows commits for. Two sets with the same branches are equal.
 */
public final class BranchSet {
   private final Set branches;

   @NotNull
   public static BranchSet of(@NotNull Branch branch) {
      return new BranchSet(Collections.singleton(branch));
   }

   @NotNull
   public static BranchSet ofAll(@NotNull Collection branches) {
      return new BranchSet(branches);
   }

   @NotNull
   public static List toList(@NotNull Collection branches) {
      // A new modifiable list in the collection's iteration order.
      return new ArrayList(branches);
   }

   private BranchSet(Collection branches) {
      // Copied into a new HashSet, so duplicates collapse and later changes to the argument do not
      // reach this set.
      this.branches = Collections.unmodifiableSet(new HashSet(branches));
   }

   @NotNull
   public Set getBranches() {
      return branches;
   }

   public boolean equals(Object o) {
      // Equality rests only on the branches, not on their order or how the set was built.
      return o instanceof BranchSet && branches.equals(((BranchSet) o).branches);
   }

   public int hashCode() {
      return branches.hashCode();
   }

   public String toString() {
      return branches.toString();
   }
}
