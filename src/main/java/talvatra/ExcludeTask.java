/*
 * Confirmation handler for the exclude dialog. onPrimary runs the prepared ExcludeCommand through
 * CommandExecution, in a view titled with the exclude title.
 */
package talvatra;

class ExcludeTask extends PrimaryChoiceListener {
   final ExcludeCommand command;
   final ExcludeFromWorkingCopyAction action;

   ExcludeTask(ExcludeFromWorkingCopyAction action, ExcludeCommand command) {
      this.action = action;
      this.command = command;
   }

   @Override
   protected void onPrimary() {
      CommandExecution.execute(action.context, command,
                               ViewSpec.create(UpdateStrings.getExcludeTitle(), true));
   }
}
