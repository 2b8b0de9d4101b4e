/*
 * Receives the Pair built for a list selection. When skipUpdateDialog is set it starts a flat
 * update at once; otherwise it opens an UpdateDialog whose primary choice runs RemoteUpdateTask.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class RemoteUpdateResultHandler
  implements ObjectSink<Pair>
{

  RemoteUpdateResultHandler(UpdateAction owner, DialogHost dialogContext)
  {
    this.owner = owner;
    this.dialogContext = dialogContext;
  }

  public void accept(@NotNull Pair pair)
  {
    if(UpdateAction.skipUpdateDialog)
    {
      UpdateOptions settings = UpdateOptions.createUpdateOptions(true);
      owner.startFlatUpdate(pair, settings, dialogContext);
    } else
    {
      // Options come from createSettings(false, target). Target and options are stored on the
      // owner before the dialog opens, so the next createSettings call for the same target copies
      // revision, depth and externals from these options.
      RepositoryLocation target = RepositoryLocation.commonAncestor(ModelUtils.getFiles((Collection)pair.getFirst()));
      UpdateOptions options = owner.createSettings(false, target);
      owner.lastSettings = options;
      owner.lastTarget = target;
      DirectoryNodeStatus parent = ModelUtils.findCommonParent((Collection)pair.getFirst());
      RepositoryUrl url = parent != null ? parent.getUrl() : null;
      UpdateDialog dialog = new UpdateDialog(url, false, options, owner.options, owner.workingCopy, dialogContext);
      dialog.open(new RemoteUpdateTask(this, pair, options));
    }
  }

  final DialogHost dialogContext;
  final UpdateAction owner;
}
