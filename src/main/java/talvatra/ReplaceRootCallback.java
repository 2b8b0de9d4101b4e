/*
 * Final step of a relocation. Given the new directory, it builds a root list in which each root
 * equal to the replaced file becomes the new directory while every other root keeps its position.
 * It stores that list on the project and submits a scan of the new roots to the view's task
 * manager.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ReplaceRootCallback implements ObjectSink {
    final @NotNull RelocationHandler owner;
    final @NotNull RootList oldRoots;
    final @NotNull File targetFile;
    final @NotNull WorkingCopyProject project;
    final @NotNull ViewContext viewContext;

    ReplaceRootCallback(final RelocationHandler handler, final RootList roots, final File targetFile, final WorkingCopyProject project, final ViewContext viewContext) {
        owner = handler;
        oldRoots = roots;
        this.targetFile = targetFile;
        this.project = project;
        this.viewContext = viewContext;
    }

    public void replaceRoot(final @NotNull File newRoot) {

        // Replace actually old with new
        final List<File> replacedRoots = new ArrayList<>();
        // Example: roots [A, B, C] with target B and new root D give [A, D, C]; a target matching
        // no root leaves the list unchanged.
        for (final File rootPath : oldRoots)
            if (CompareUtils.equal(targetFile, rootPath))
                replacedRoots.add(newRoot);
            else
                replacedRoots.add(rootPath);

        final RootList newRoots = new RootList(replacedRoots);
        project.setRoots(newRoots);
        // The roots are set on the project before the scan over them is submitted.
        viewContext.getTaskManager().submit(ScanTask.create(newRoots, owner.context, owner.listener, viewContext, owner.context));
    }

    public void accept(Object object) {
        replaceRoot((File) object);
    }
}
