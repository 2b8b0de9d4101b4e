/*
 * Validates the location entered in the switch dialog and does nothing until the dialog's location
 * model is loaded. When validation fails and the entered text parses as a decoded repository URL,
 * it throws a new error. That error asks for a path relative to the repository and names the
 * relocate shortcut. If the text does not parse, the original validation error is rethrown.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

class SwitchPathApplier implements Applier {
  final SwitchDialog dialog;

  SwitchPathApplier(SwitchDialog dialog) {
    this.dialog = dialog;
  }

  public void apply(@NotNull AbstractRevisionPathChooser model, AbstractEditor path) throws DialogException {
    if (!dialog.switchModel.isLoaded()) {
      return;
    }

    try {
      model.validateLocation(path, false);
    } catch (DialogException ex) {
      final String errMessage = model.getPath();
      try {
        // an absolute URL was entered instead of a relative path
        RepositoryUrl.parseDecoded(errMessage);
        throw new DialogException("You have to enter a path relative to the selected repository. To change to another repository, use "
                                  + dialog.shortcutLookup.getShortcutText(ActionKeys.modifyRelocate) + ".");
      } catch (SVNException e) {
        throw ex;
      }
    }
  }
}
