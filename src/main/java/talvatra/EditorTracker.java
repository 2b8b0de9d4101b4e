package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts FileOpenHandler to ProjectSwitcher. The NamedItem overloads cast to Project2 and throw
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

    public void runWhenEditorOpen(@NotNull Project2 node, @NotNull Runnable callback) {
        this.owner.runAfterLoad(node, callback);
    }

    public boolean isActiveFile(@NotNull Project2 node) {
        // Identity comparison with the project shown in the handler's view.
        return this.owner.project.getProject() == node;
    }

    public boolean isCurrent(NamedItem node) {
        return this.isActiveFile((Project2)node);
    }

    public void switchTo(NamedItem node, Runnable callback) {
        this.runWhenEditorOpen((Project2)node, callback);
    }

    public boolean isOpen(NamedItem node) {
        return this.hasEditor((Project2)node);
    }
}
