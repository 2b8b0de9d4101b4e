/*
 * Action that removes selected working-copy roots from the open project. isAllowed enables it only
 * for a non-empty selection made up entirely of WorkingFileNode items whose change node is a root.
 * removeSelected then asks for confirmation in a dialog and hands the work to a task. The fields
 * are package-visible because those tasks read them back, and the constructor registers the
 * handler as the context's action.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RemoveWorkingCopiesHandler
  extends ActionBase
{

final ProjectStore workingCopyModel;
final FileEventListener fileFilter;
final ProjectView projectContext;

public RemoveWorkingCopiesHandler(@NotNull ActionSelectionContext context, ProjectView projectContext, ProjectStore workingCopyModel, FileEventListener fileFilter)
{
super(context);
this.workingCopyModel = workingCopyModel;
this.fileFilter = fileFilter;
this.projectContext = projectContext;
context.setAction(this);
  }

@Override
protected boolean isAllowed(@NotNull ActionSelectionContext context)
{
  if (!super.isAllowed(context)) {
    return false;
  }

  List items = context.getItems(true);
  if (items.isEmpty()) {
    return false;
  }

  // Any item that is not a WorkingFileNode, has no change node, or is not a root disables the
  // action.
  for (ViewNode o : (List<ViewNode>) items) {
    if (!(o instanceof WorkingFileNode)) {
      return false;
    }
    DirectoryNodeStatus info = ((WorkingFileNode)o).getChangeNode();
    if ((info != null) && (info.getNode().isRoot())) {
      continue;
    }
    return false;
  }
  return true;
}

/**
 * Casts without checks, relying on isAllowed having accepted the same selection.
 */
protected void removeSelected(@NotNull ActionSelectionContext context)
{
WorkingCopyProject project = Diagnostics.checkNotNull(projectContext.getProject());
  RootList roots = project.getRoots();

// Files are collected into a set, so a root selected twice counts once in the size check below.
Set selected = new HashSet();
for (ViewNode item : (List<ViewNode>) context.getItems(true)) {
  selected.add(((WorkingFileNode)item).getChangeNode().getNode().getFile());
}
ViewContext selection = projectContext.getTree();
// If the selection covers every root, the dialog offers to remove the whole project through
// RemoveProjectTask instead.
if (selected.containsAll(roots.getFiles())) {
  new ButtonsDialog(OpenProjectMessages.getRemoveWorkingCopy(), "Do you want to remove the project?", "You have selected to remove all working copies. This is not possible, but you may remove the project instead.", "Remove Project", false, null, selection.getWindow()).open(new RemoveProjectTask(this, project));

} else {
  String message;
  if (selected.size() == 1)
    message = "Are you sure to remove the selected working copy from the project?";
  else {
    message = "Are you sure to remove the selected working copies from the project?";
  }

  // The message states that only the project link is removed; the roots, the selected files and
  // the project go to RemoveProjectRootsTask.
  new ButtonsDialog(OpenProjectMessages.getRemoveWorkingCopy(), message, "This will not remove any files on disk. Only the link within the project will be removed.", "Remove", false, null, selection.getWindow()).open(new RemoveProjectRootsTask(this, roots, selected, project, selection));
  }
}

protected boolean canRemove(@NotNull ActionSelectionContext context)
{
  return isAllowed(context);
}

// Untyped callbacks of the base class, forwarded to the typed implementations.
@Override
protected boolean canExecute(Object context)
{
  return canRemove((ActionSelectionContext)context);
}

@Override
protected void execute(Object context)
{
  removeSelected((ActionSelectionContext)context);
}

@Override
protected boolean isApplicable(Object context)
{
  return isAllowed((ActionSelectionContext)context);
}
}
