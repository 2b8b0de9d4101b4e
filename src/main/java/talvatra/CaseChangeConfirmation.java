/*
 * Runs on the primary button of the case-change dialog: it wraps the files of the selected list
 * items in a CaseChangeUndoAction and executes it through CommandExecution under a view named
 * "Fix".
 */
package talvatra;

class CaseChangeConfirmation extends PrimaryChoiceListener {
    final ListSelection list;
    final CaseChangeHandler handler;
    CaseChangeConfirmation(CaseChangeHandler handler, ListSelection list) {
        this.handler = handler;
        this.list = list;
    }


    @Override
    protected void onPrimary() {
        final CaseChangeUndoAction undoAction = new CaseChangeUndoAction(ModelUtils.getFiles(list.getItems()));
        CommandExecution.execute(handler.context, undoAction, ViewSpec.create(FixStrings.getName()));
    }
}
