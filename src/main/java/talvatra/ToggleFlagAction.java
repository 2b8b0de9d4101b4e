/*
 * Checkable action that flips the owner's show-merged flag each time it runs. It is enabled only
 * while the selection source is not busy. It starts checked to match the owner, and it registers
 * itself as the selection's handler during construction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ToggleFlagAction extends ModelAction {
   private final MergeContext owner;

   /**
    * owner is not null-checked but is read at once through isShowMerged; selection receives this
    * action as its handler before construction finishes.
    */
   public ToggleFlagAction(final MergeContext owner, LogEntryProvider selection) {
      super(selection);
      if (selection == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.owner = owner;
         this.setCheckable(true);
         this.setChecked(owner.isShowMerged());
         selection.setHandler(this);
      }
   }

   protected boolean isToggleable(@NotNull LogSelectionSource selection) {
      if (selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return !selection.isBusy();
      }
   }

   protected void toggle(@NotNull LogSelectionSource selection) {
      if (selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Reads and writes only the owner's flag; the selection argument is just null-checked.
         this.owner.setShowMerged(!this.owner.isShowMerged());
      }
   }

	/**
	 * The table-facing overrides cast the Object argument to LogSelectionSource and pass it to the
	 * typed methods.
	 */
	@Override
	protected void execute(Object tableSelection) {
		toggle((LogSelectionSource)tableSelection);
	}

	@Override
	protected boolean isApplicable(Object tableSelection) {
		return isToggleable((LogSelectionSource)tableSelection);
	}
}
