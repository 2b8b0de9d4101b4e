/*
 * Fix handler that claims a list selection only when every entry in it is case-changed. For a
 * whole list, it asks for confirmation before anything is changed.
 */
package talvatra;

final class CaseChangeHandler implements ConflictHandler {
    final ViewContext context;
    public CaseChangeHandler(ViewContext context) {
        this.context = context;
    }


    public boolean accepts(ListSelection listSelection, ItemSelection itemSelection) {
        return listSelection.containsOnly(EntryStatusKind.caseChanged);
    }


    public void resolve(ItemSelection itemSelection) {
    }


    public void resolveAll(ListSelection listSelection) {
        // The question and hint use the selection count to pick singular or plural wording. The
        // CaseChangeConfirmation passed to open starts the undo only on the primary button.
        new ButtonsDialog(FixStrings.getName(), FixStrings.getCaseChangeQuestion(listSelection.getCount()), FixStrings.getCaseChangeHint(listSelection.getCount()), FixStrings.getApplyButtonText(), false, null, context.getWindow()).open(new CaseChangeConfirmation(this, listSelection));
    }
}
