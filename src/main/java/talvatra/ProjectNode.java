package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * One entry of the project tree: a group, a single project or a project set; the two getters of
 * the other kinds return null.
 */
public class ProjectNode {
    /**
     * All three fields are final, so a node never changes kind. Each public constructor sets one
     * of them and leaves the other two null.
     */
    private final ProjectGroup group;
    private final Project project;
    private final ProjectSet projectSet;

    public ProjectNode(ProjectGroup group) {
        this(group, null, null);
    }

    public ProjectNode(Project project) {
        this(null, project, null);
    }

    public ProjectNode(ProjectSet projectSet) {
        this(null, null, projectSet);
    }

    private ProjectNode(ProjectGroup group, Project project, ProjectSet projectSet) {
        this.group = group;
        this.project = project;
        this.projectSet = projectSet;
    }

    @Nullable
    public ProjectGroup getGroup() {
        return group;
    }

    @Nullable
    public Project getProject() {
        return project;
    }

    @Nullable
    public ProjectSet getProjectSet() {
        return projectSet;
    }

    /**
     * The node itself when it stands for a single project; null for a group or a project set.
     */
    @Nullable
    public ProjectNode getEntry() {
        // Only the project field decides this; a group or project set never returns itself.
        return project != null ? this : null;
    }

    /**
     * The name of the group or project; null for a project set.
     */
    @Nullable
    public String getDisplayName() {
        if (group != null) {
            return group.getName();
        }
        // A project set gives null here, so callers need their own label for it.
        return project != null ? project.getName() : null;
    }
}
