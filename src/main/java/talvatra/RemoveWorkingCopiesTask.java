/*
 * Primary-choice handler of the reset confirmation. For each selected tree node it resolves the
 * project entry. It then resets that working copy's settings to the defaults from the command's
 * options, using a registry built from the command's preferences.
 */
package talvatra;

import java.util.List;

class RemoveWorkingCopiesTask extends PrimaryChoiceListener {
      final List workingCopies;
      final RemoveWorkingCopiesCommand command;

      RemoveWorkingCopiesTask( RemoveWorkingCopiesCommand command, List workingCopies ) {
        this.command = command;
        this.workingCopies = workingCopies;
      }

      @Override
      protected void onPrimary() {

         for (Object copy : workingCopies) {
            ValueTreeNode valueNode = (ValueTreeNode) copy;
            final ProjectNode sc = (ProjectNode) valueNode.requireValue();
            final ProjectNode entry = sc.getEntry();

            // A node whose value has no entry is skipped rather than stopping the loop.
            if (entry == null) {
               continue;
            }

            final ProjectSettings ps = ((WorkingCopyProject) entry.getProject()).getSettings();

            try {
               new SettingsResetOperation( command.options.getDefaults(), ps, ProjectSettings.createRegistry( command.selection ) ).execute();
            }
            catch ( SettingsException se ) {
               // A failing reset becomes an AssertionFailure, which aborts the remaining nodes,
               // while resets already done stay in place.
               throw new AssertionFailure( se );
            }
         }
      }
   }
