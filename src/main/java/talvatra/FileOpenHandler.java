/*
 * Opens working-copy projects in project views and reports which project is current. Each open
 * request goes through ensureOpenThen. If a ProjectFrame already shows the same project instance,
 * it is activated and the callback runs at once. Otherwise ensureConnected picks a view and passes
 * it to a ProjectLoadCallback, which installs the project and then runs the callback. The view is
 * chosen by whether the current view is loaded and dirty and, for a dirty view, by a Boolean
 * preference or a two-choice dialog. getProject and ensureConnected assert that they run on the
 * SWT thread.
 */
package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import com.miratra.app.gui.SwtThreads;

import org.jetbrains.annotations.NotNull;

public final class FileOpenHandler {
    /**
     * The current view; it is reused, compared against or has its project closed when another
     * project is opened.
     */
    final ProjectView project;
    private final ProjectStore model;
    /**
     * Source of the open windows that are searched for a ProjectFrame showing a given project.
     */
    final TaskExecutor editors;
    final FileEventListener settings;
    final ViewContext context;

    public FileOpenHandler(@NotNull ProjectView project, ProjectStore model, TaskExecutor editors, FileEventListener settings, ViewContext context) {
        this.project = project;
        this.model = model;
        this.editors = editors;
        this.settings = settings;
        this.context = context;
    }

    public boolean isEnabled() {
        return this.context.getViewModel().isEnabled();
    }

    public boolean isCurrentFileOpen() {
        WorkingCopyProject current = this.project.getProject();
        return current != null && this.model.getProjects().containsProject(current);
    }

    public ProjectSwitcher getEditorTracker() {
        return new EditorTracker(this);
    }

    @NotNull
    public TreeFlattener getSelectedItem() {
        return this.model.createChangeTracker();
    }

    @NotNull
    public ProjectView getProject() {
        // An unloaded current view is returned itself, and a loaded one, dirty or not, yields the
        // model's filter set. A null result in either case ends in IllegalStateException.
        SwtThreads.assertSwtThread();
        if(this.project.isLoaded()) {
            if(!this.project.isDirty()) {
                ProjectView filterSet = this.model.getFilterSet();
                if(filterSet != null) {
                    return filterSet;
                }
            } else {
                ProjectView filterSet = this.model.getFilterSet();
                if(filterSet != null) {
                    return filterSet;
                }
            }
        } else {
            ProjectView project = this.project;
            if(project != null) {
                return project;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    public void runAfterLoad(WorkingCopyProject node, @NotNull Runnable callback) {
        // The stored open-in-new-window preference becomes the newFrame choice. If it is null,
        // ensureConnected asks with a dialog when the current view is dirty.
        this.ensureOpenThen(node, this.model.getConfigRoot().getProjectSettings().getOpenInNewWindow(), callback);
    }

    public void openFile(File file) {
        // checkNotNull requires a project in the current view, and the file is scanned against it.
        // The project list is saved right after the scan is scheduled.
        ScanTask.scheduleForFile(file, Diagnostics.checkNotNull(this.project.getProject()), this.project, this.settings, this.context, this.project);
        this.model.saveProjects();
    }

    public void createFileEntry(File file, String name, ProjectSource option) {
        // New entries start from the model's per-project defaults and are saved only when a source
        // option is given. Passing false means a dirty current view has its project closed and is
        // reused.
        WorkingCopyProject node = WorkingCopyProject.createWithSettings(file, this.model.getOptions().getDefaultsForProject());
        node.setName(name);
        if (option != null) {
            this.model.save(node, option);
        }

        this.ensureOpenThen(node, false, ViewMode.DEFAULT);
    }

    public WorkingCopyProject findNodeForFile(File file) {
        // A project matches only when its roots hold exactly one file equal to the argument. For
        // example, roots [a] match a, but roots [a, b] never match anything. The first match wins,
        // and null means none.
        Iterator iterator = this.model.getProjects().getProjects().iterator();

        WorkingCopyProject node;
        RootList roots;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            node = (WorkingCopyProject)iterator.next();
            roots = node.getRoots();
        } while (roots.getFiles().size() != 1 || !roots.getFiles().get(0).equals(file));

        return node;
    }

    public void reloadNodes(Iterable projects) {
        Iterator iterator = projects.iterator();

        // Each project is opened with newFrame true, so a dirty current view hands over to the
        // model's filter set and no dialog appears.
        while(iterator.hasNext()) {
            WorkingCopyProject node = (WorkingCopyProject)iterator.next();
            this.ensureOpenThen(node, true, ViewMode.DEFAULT);
        }

    }

    public Runnable createLoadAction(WorkingCopyProject selected, ProjectSource option) {
        return new ProjectLoadTask(selected, option, this.project, this.model);
    }

    public Runnable createOpenAction(File file, WorkingCopyProject node) {
        return new OpenFileAction(this, file, node);
    }

    private ProjectFrame findEditor(@NotNull WorkingCopyProject project) {
        // Matches by project identity and ignores windows that are not ProjectFrames; returns null
        // when none is open.
        Collection editors = this.editors.getNodes();
        Iterator iterator = editors.iterator();
        AbstractWindow keyedpanel;

        do {
            if (!iterator.hasNext()) {
                return null;
            }

            keyedpanel = (AbstractWindow)iterator.next();
        } while (!(keyedpanel instanceof ProjectFrame) || ((ProjectFrame)keyedpanel).getProject() != project);

        return (ProjectFrame)keyedpanel;
    }

    private void ensureOpenThen(@NotNull WorkingCopyProject node, Boolean newFrame, @NotNull Runnable callback) {
        ProjectFrame editor = this.findEditor(node);
        // An open editor is only brought to the front; the project is not set again, and the
        // callback runs synchronously.
        if (editor != null) {
            editor.activate();
            callback.run();
        } else {
            this.ensureConnected(newFrame, new ProjectLoadCallback(this, node, callback));
        }

    }

    private void ensureConnected(Boolean newFrame, @NotNull ObjectSink callback) {
        SwtThreads.assertSwtThread();
        // The checks run in order. An unloaded view is reused as is, and a loaded, clean view
        // gives way to the filter set. Only a dirty view consults newFrame, and when newFrame is
        // null a dialog asks, with its answer reaching deliverProject through ConnectionCallback.
        if (!this.project.isLoaded()) {
            callback.accept(this.project);
        } else if (!this.project.isDirty()) {
            callback.accept(this.model.getFilterSet());
        } else if (newFrame != null) {
            this.deliverProject(newFrame, callback);
        } else {
            TwoChoiceDialog.create(ProjectTexts.openProjectTitle(), ProjectTexts.openDestinationQuestion(), ProjectTexts.currentWindowWarning(), ProjectTexts.newWindowLabel(), ProjectTexts.currentWindowLabel(), true, false, this.context.getWindow()).show(new ConnectionCallback(this, callback));
        }

    }

    /**
     * True hands over the model's filter set. False closes the current view's project first, then
     * reuses the view.
     */
    void deliverProject(boolean showEditor, ObjectSink callback) {
        if(showEditor) {
            callback.accept(this.model.getFilterSet());
        } else {
            this.project.getWorkspace().closeProject();
            callback.accept(this.project);
        }

    }

}
