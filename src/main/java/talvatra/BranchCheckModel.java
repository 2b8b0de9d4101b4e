/*
 * Check-box column for the branch filter dialog. It reads and writes the dialog's selectedBranches
 * set, and it passes each change on through applySelection.
 */
package talvatra;

class BranchCheckModel extends CheckBoxColumn {
   final BranchFilterDialog owner;

   BranchCheckModel(BranchFilterDialog dialog) {
      this.owner = dialog;
   }

   /**
    * While the dialog's all-branches box is ticked, every row shows as checked, whatever
    * selectedBranches holds.
    */
   protected boolean isChecked(Branch branch) {
      return this.owner.allBranchesCheck.isChecked() || this.owner.selectedBranches.contains(branch);
   }

   /**
    * Rows are locked while all-branches is ticked, so the subset the user picked earlier stays in
    * selectedBranches.
    */
   protected boolean isCheckable(Branch branch) {
	   return !this.owner.allBranchesCheck.isChecked();
   }

   protected void setChecked(Branch branch, boolean isChecked) {
      if (isChecked) {
         this.owner.selectedBranches.add(branch);
      } else {
         this.owner.selectedBranches.remove(branch);
      }

      // Each toggle passes the updated selection to the dialog's target at once.
      this.owner.applySelection();
   }

	/**
	 * The Object overrides are the table's entry points; each one casts the row to Branch, so
	 * every row must be a Branch or a ClassCastException follows.
	 */
	@Override
	protected boolean isEditable(Object tableSelection) {
		return isCheckable((Branch)tableSelection);
	}

	@Override
	protected void setChecked(Object tableSelection, boolean isChecked) {
		setChecked((Branch)tableSelection,isChecked);
	}

	@Override
	protected boolean isChecked(Object tableSelection) {
		return isChecked((Branch)tableSelection);	
	}
}
