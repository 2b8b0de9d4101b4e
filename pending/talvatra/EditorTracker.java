package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts FileOpenHandler to ProjectSwitcher. The ProjectEntry overloads cast to Project2 and throw
 * ClassCastException for other entry types.
 */
class EditorTracker implements ProjectSwitcher {
    final FileOpenHandler owner;

    EditorTracker(FileOpenHandler owner) {
        this.owner = owner;
    }

    /**
     * Same identity-based frame search as FileOpenHandler.findEditor.
     */
    public boolean hasEditor(@NotNull Project2 node) {
        Collection editors = this.owner.editors.getFrames().getAll();
        Iterator iterator = editors.iterator();

        AppFrame editor;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            editor = (AppFrame)iterator.next();
        } while(!(editor instanceof ProjectFrame) || ((ProjectFrame)editor).getProject() != node);

        return true;
    }

    public void runWhenEditorOpen(@NotNull Project2 node, @NotNull Runnable callback) {
        this.owner.runAfterLoad(node, callback);
    }

    public boolean isActiveFile(@NotNull Project2 node) {
        // Identity comparison with the project shown in the handler's view.
        return this.owner.project.getProject() == node;
    }

    public boolean isCurrent(ProjectEntry node) {
        return this.isActiveFile((Project2)node);
    }

    public void switchTo(ProjectEntry node, Runnable callback) {
        this.runWhenEditorOpen((Project2)node, callback);
    }

    public boolean isOpen(ProjectEntry node) {
        return this.hasEditor((Project2)node);
    }
}
