/*
 * Model action that runs the apply step of a fixed BranchTarget when the log selection source is
 * not busy. The selection is used only to decide whether the action can run.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ExecuteAction extends ModelAction {
   private final BranchTarget action;

   /**
    * super must come first, so a null selection reaches the base constructor before the check
    * below.
    */
   public ExecuteAction(final LogSelectionSource selection, final BranchTarget action) {
      super(selection);
      if (selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (action == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.action = action;
      }
   }

   /**
    * The action is unavailable while the source reports isBusy.
    */
   protected boolean isApplicable(@NotNull LogSelectionSource selection) {
      if (selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return !selection.isBusy();
      }
   }

   protected void execute(@NotNull LogSelectionSource selection) {
      if (selection == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Only the stored target is used; the selection is just null-checked.
         this.action.apply();
      }
   }

	/**
	 * The table-facing overrides cast the Object argument to LogSelectionSource and pass it to the
	 * typed methods.
	 */
	@Override
	protected void execute(Object tableSelection) {
		execute((LogSelectionSource)tableSelection);
	}

	@Override
	protected boolean isApplicable(Object tableSelection) {
		return isApplicable((LogSelectionSource)tableSelection);
	}
}
