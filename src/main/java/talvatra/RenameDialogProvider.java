/*
 * Builds the RenameDialog for RenameCommand.execute, which obtains it through getHandle. The
 * dialog gets the session view's parent as icon provider and the session's dialog host.
 */
package talvatra;

import com.miratra.app.gui.IconProvider;

class RenameDialogProvider extends BlockingResultTask
{
  final CommandSession context;
  final RepositoryLocation file;
  final boolean copy;
  final RenameCommand owner;

  RenameDialogProvider(RenameCommand owner, CommandSession context, RepositoryLocation file, boolean copy)
  {
    super();
    this.owner = owner;
    this.context = context;
    this.file = file;
    this.copy = copy;
  }

  @Override
  protected RenameDialog createHandle()
  {
    IconProvider parent = context.getView().getParent();
    DialogHost host = context.getDialogHost();
    RenameDialog dialog = RenameDialog.create(file.getFileName(), copy, parent, host);
    // createHandle never returns null; a null from RenameDialog.create becomes an
    // IllegalStateException.
    if (dialog != null)
      return dialog;
    else
      throw new IllegalStateException("@NotNull method must not return null");
  }
}
