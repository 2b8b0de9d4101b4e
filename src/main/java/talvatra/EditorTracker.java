/*
 * Answers ProjectSwitcher queries for a FileOpenHandler by reading its editor windows and its
 * current view. Switching is handed to runAfterLoad, which brings an open editor to the front or
 * loads the project into a view before the callback runs.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts FileOpenHandler to ProjectSwitcher. The NamedItem overloads cast to WorkingCopyProject and throw
 * ClassCastException for other entry types.
 */
class EditorTracker implements ProjectSwitcher {
    final FileOpenHandler owner;

    EditorTracker(FileOpenHandler owner) {
        this.owner = owner;
    }

    public boolean hasEditor(@NotNull WorkingCopyProject node) {
        // Scans the executor's windows and returns true at the first ProjectFrame holding this
        // exact project instance; windows of other kinds are skipped.
        Collection editors = this.owner.editors.getNodes();
        Iterator iterator = editors.iterator();

        AbstractWindow editor;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            editor = (AbstractWindow)iterator.next();
        } while(!(editor instanceof ProjectFrame) || ((ProjectFrame)editor).getProject() != node);

        return true;
    }

    public void runWhenEditorOpen(@NotNull WorkingCopyProject node, @NotNull Runnable callback) {
        this.owner.runAfterLoad(node, callback);
    }

    public boolean isActiveFile(@NotNull WorkingCopyProject node) {
        // This compares by identity, so an equal but separate project object does not count as
        // active.
        return this.owner.project.getProject() == node;
    }

    public boolean isCurrent(NamedItem node) {
        return this.isActiveFile((WorkingCopyProject)node);
    }

    public void switchTo(NamedItem node, Runnable callback) {
        this.runWhenEditorOpen((WorkingCopyProject)node, callback);
    }

    public boolean isOpen(NamedItem node) {
        return this.hasEditor((WorkingCopyProject)node);
    }
}
