/*
 * Services handed to each workflow factory: dialog displayers on the parent window, and creation
 * of update entries from a path and depth using the chain's context.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.talvatra.command.update.UpdateWorkflowServices;
import com.miratra.openapi.talvatra.file.Path;

import org.jetbrains.annotations.NotNull;

final class UpdateWorkflowServicesImpl implements UpdateWorkflowServices {
  private final UpdateWorkflowContext context;
  private final DialogHost parentWindow;

  public UpdateWorkflowServicesImpl(@NotNull UpdateWorkflowContext context, DialogHost parentWindow) {
    this.parentWindow = parentWindow;
    this.context = context;
  }

  /**
   * Both displayer methods return a new wrapper of the same parent window on each call.
   */
  public DialogDisplayer createConfigurationDialogDisplayer() {
    return new DialogDisplayerImpl(this.parentWindow);
  }

  public DialogDisplayer createPrePostCommandDialogDisplayer() {
    return new DialogDisplayerImpl(this.parentWindow);
  }

  @NotNull
  public UpdateEntry createUpdateEntry(@NotNull Path path, @NotNull SvnDepth depth) {
    // The path is unmapped to a repository location and the depth is converted to the internal
    // type. Mapping the resulting target through updateEntries yields the same kind of entry the
    // chain passes around.
    UpdateTarget target = new UpdateTarget((RepositoryLocation) this.context.getLocalCache().unmap(path), DepthConverter.toInternalDepth(depth));
    UpdateEntry entry = (UpdateEntry) this.context.getUpdateEntries().map(target);
    if(entry == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return entry;
    }
  }
}
