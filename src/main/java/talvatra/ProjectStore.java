/*
 * Thin wrapper over AppContext for the project list, defaults, root settings and the project
 * frame. Each getter turns a null from the context into an IllegalStateException instead of
 * returning it. Saving goes through the context's services in two forms. saveProjects logs an
 * IOException and returns normally. flushProjects and saveDefaults pass the IOException on to the
 * caller.
 */
package talvatra;

import java.io.IOException;

public final class ProjectStore {

    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.project");
    private final AppContext store;

    public ProjectStore(AppContext storage) {
        if (storage == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.store = storage;
        }
    }

    /**
     * Adds the project to the current list and then writes the whole list; a write failure is only
     * logged, so the addition stays in memory.
     */
    public void save(WorkingCopyProject property, ProjectSource source) {
        if (property == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (source == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.getProjects().addProject(property, source);
            this.saveProjects();
        }
    }

    /**
     * The context is asked on every call, so callers get whatever list it holds at that moment.
     */
    public ProjectList getProjects() {
        ProjectList projectList = this.store.getProjectList();

        if (projectList == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return projectList;
        }
    }

    public ProjectDefaults getOptions() {
        ProjectDefaults projectDefaults = this.store.getProjectDefaults();

        if (projectDefaults == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return projectDefaults;
        }
    }

    public AppPreferences getConfigRoot() {
        AppPreferences settings = this.store.getRootSettings();

        if (settings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return settings;
        }
    }

    /**
     * The frame comes from openContextFrame and is returned as a ProjectView.
     */
    public ProjectView getFilterSet() {
        ProjectFrame projectFrame = this.store.openContextFrame();

        if (projectFrame == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return projectFrame;
        }
    }

    /**
     * Builds a new TreeFlattener over the current project list on each call.
     */
    public TreeFlattener createChangeTracker() {
        TreeFlattener treeFlattener = new TreeFlattener(this.getProjects());

        if (treeFlattener == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return treeFlattener;
        }
    }

    /**
     * Logs "Wrote projects" only when the write succeeded; an IOException is logged as an error
     * and does not reach the caller.
     */
    public void saveProjects() {
        try {
            this.store.getServices().saveProjects();
            LOG.info("Wrote projects");
        } catch (IOException ioexception) {
            LOG.error("Could not write projects", ioexception);
        }

    }

    /**
     * Same write as saveProjects, but the IOException propagates and nothing is logged.
     */
    public void flushProjects() throws IOException {
        this.store.getServices().saveProjects();
    }

    public void saveDefaults() throws IOException {
        this.store.getServices().saveProjectDefaults();
    }
}
