package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Confirmation callback that keeps every root not in the selected set and then rescans.
 */
class RemoveProjectRootsTask extends PrimaryChoiceListener
{
final RootList files;
final Set excludedFiles;
final WorkingCopyProject project;
final ViewContext selection;

final RemoveWorkingCopiesHandler owner;

RemoveProjectRootsTask(RemoveWorkingCopiesHandler owner, RootList files, Set excludedFiles, WorkingCopyProject project, ViewContext selection)
{
this.owner = owner;
  this.files = files;
  this.excludedFiles = excludedFiles;
  this.project = project;
  this.selection = selection;
}

@Override
protected void onPrimary()
{
  // Keeps the original root order, minus the excluded files.
  List newRoots = new ArrayList();
// Membership uses File equality, so a root spelled differently from its entry in the set is kept.
for (File file : (Iterable<File>) this.files)
    if (!this.excludedFiles.contains(file))
      newRoots.add(file);
  RootList roots;
  // The project holds the new roots before the rescan starts, and the scan receives this same
  // RootList instance.
  this.project.setRoots(roots = new RootList(newRoots));
  // Schedules a rescan of the remaining roots so the view reflects the new root set.
  this.selection.getTaskManager().schedule(ScanTask.create(roots, this.owner.projectContext, this.owner.fileFilter, this.selection, this.owner.projectContext));
}
}
