package talvatra;

/**
 * Shows the project in the view; a project that comes from a source is stored in the project list
 * first.
 */
class ProjectLoadTask implements Runnable {
    final WorkingCopyProject project;
    final ProjectSource source;
    final ProjectView view;
    final ProjectStore store;

    ProjectLoadTask(WorkingCopyProject project, ProjectSource source, ProjectView view, ProjectStore store) {
        this.project = project;
        this.source = source;
        this.view = view;
        this.store = store;
    }

    public void run() {
        // The project is stored before it is shown. When source is null, the project is only
        // shown.
        if (this.source != null) {
            this.store.save(this.project, this.source);
        }
        this.view.setProject(this.project, null);
    }
}
