/*
 * Receives the Pair built for a local item selection. When skipUpdateDialog is set it starts a
 * depth-respecting update at once; otherwise it opens an UpdateDialog whose primary choice runs
 * UpdateTask.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class UpdateResultHandler
  implements ObjectSink<Pair>
{

  UpdateResultHandler(UpdateAction owner, DialogHost dialogContext)
  {
    this.owner = owner;
    this.dialogContext = dialogContext;
  }

  public void accept(@NotNull Pair pair)
  {
    if(UpdateAction.skipUpdateDialog)
    {
      UpdateOptions settings = UpdateOptions.createUpdateOptions(true);
      owner.startUpdate(pair, settings, dialogContext);
    } else
    {
      // Unlike the remote handler, this one creates options with true and passes true to the
      // dialog. Target and options are stored on the owner before the dialog opens, so
      // createSettings can reuse them for the same target.
      DirectoryNodeStatus parent = ModelUtils.findCommonParent((Collection)pair.getFirst());
      RepositoryUrl url = parent != null ? parent.getUrl() : null;
      RepositoryLocation target = RepositoryLocation.commonAncestor(ModelUtils.getFiles((Collection)pair.getFirst()));
      UpdateOptions options = owner.createSettings(true, target);
      owner.lastSettings = options;
      owner.lastTarget = target;
      UpdateDialog dialog = new UpdateDialog(url, true, options, owner.options, owner.workingCopy, dialogContext);
      dialog.open(new UpdateTask(this, pair, options));
    }
  }

  final DialogHost dialogContext;
  final UpdateAction owner;
}
