/*
 * Holds two graph display flags, both true by default, and saves or loads them through the
 * settings visitor under fixed key names.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class GraphViewOptions implements Visitor {
   private boolean joinSameLocations = true;
   private boolean showDeadTagsAndBranches = true;

   public boolean getJoinSameLocations() {
      return this.joinSameLocations;
   }

   public void setJoinSameLocations(boolean joinSameLocations) {
      this.joinSameLocations = joinSameLocations;
   }

   public boolean getShowDeadTagsAndBranches() {
      return this.showDeadTagsAndBranches;
   }

   public void setShowDeadTagsAndBranches(boolean showDeadTagsAndBranches) {
      this.showDeadTagsAndBranches = showDeadTagsAndBranches;
   }

   public void visit(@NotNull WritableSettings settings) {
      settings.setBoolean("joinSameLocations", this.joinSameLocations);
      settings.setBoolean("showDeadTagsAndBranches", this.showDeadTagsAndBranches);
   }

   /**
    * Each field's current value is passed as the second argument, and the keys read here must stay
    * identical to those written above for a saved value to be picked up.
    */
   public void visit(@NotNull ReadableSettings settings) throws SettingsException {
      this.joinSameLocations = settings.getBoolean("joinSameLocations", this.joinSameLocations);
      this.showDeadTagsAndBranches = settings.getBoolean("showDeadTagsAndBranches", this.showDeadTagsAndBranches);
   }
}
