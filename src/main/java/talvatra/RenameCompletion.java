/*
 * Carries out a rename once RenameHandler's dialog returns its primary choice. The entered name is
 * read only at that point.
 */
package talvatra;

import java.util.Collections;

class RenameCompletion extends PrimaryChoiceListener
{
  final RepositoryLocation file;
  final RenameDialog dialog;
  final boolean copy;
  final RenameHandler owner;

  RenameCompletion(RenameHandler owner, RepositoryLocation file, RenameDialog dialog, boolean copy)
  {
    super();
    this.owner = owner;
    this.file = file;
    this.dialog = dialog;
    this.copy = copy;
  }

  @Override
  protected void onPrimary()
  {
    RepositoryLocation target = RepositoryLocation.child(file.getParent(true), dialog.getEnteredName());
    // The copy flag, true for item selections in RenameHandler, selects CopyOrMoveOperation with
    // its third argument set. List entries use VirtualAwareCopyOperation.
    CommandFactory operation = copy ? new CopyOrMoveOperation(Collections.singleton(file), target, true) : new VirtualAwareCopyOperation(file, target, true);
    CommandExecution.execute(owner.context, operation, RenameHandler.getRenameCommandName());
  }
}
