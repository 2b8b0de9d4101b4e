package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class PatchFileChooserCallback implements ObjectSink<File>
{
  final SelectPatchFileAction action;
  final DirectoryNodeStatus source;
  final DialogHost context;

  PatchFileChooserCallback (SelectPatchFileAction action, DirectoryNodeStatus source, DialogHost host)
  {
    super ();
    this.action = action;
    this.source = source;
    context = host;
  }


  /**
   * Runs with the chosen patch file. It builds a ServiceContext for the item's working-copy
   * location, then hands the apply operation to the action's clients for execution.
   */
  public void accept (@NotNull File file)
  {
    final RepositoryLocation location = source.getNode ();
    final ServiceContext serviceContext = new ServiceContext (action.context, location, location, action.actionContext, action.controller, action.context.getJobManager (), action.context.getViewModel (), action.filter, action.context.getSettings (), null, RepositoryLabels.INSTANCE, null, action.context.getPanel ());
    final PatchApplyOperation operation = new PatchApplyOperation (location, action.context.getStatusResolver (), file, action.context.getRepositoryProvider (), serviceContext, context);
    action.context.getJobManager ().execute (operation);
  }
}
