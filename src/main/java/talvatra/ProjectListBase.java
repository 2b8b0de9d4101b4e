package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The list of projects: its items, the project opened last, and the tree that shows them.
 */
public abstract class ProjectListBase implements Visitor, TreeRoot {
    private final ProjectListModel model = new ProjectListModel();
    private final List listeners = new ArrayList();
    private final List groups = new ArrayList();
    private NamedItem lastProject;

    @NotNull
    public ProjectListModel getModel() {
        return model;
    }

    @NotNull
    public List getProjects() {
        return model.getItems();
    }

    @NotNull
    public List getItems() {
        return getProjects();
    }

    /**
     * A project added from a group is shown in that group too.
     */
    public void addProject(@NotNull NamedItem item, @NotNull InsertContext selectionContext) {
        model.add(item);
        // The project joins the group only when the context is one of this list's groups and the
        // item is a Project.
        if (selectionContext instanceof ProjectGroup && groups.contains(selectionContext) && item instanceof Project)
            ((ProjectGroup) selectionContext).add(new ProjectNode((Project) item));
        fireRefresh();
    }

    public boolean removeProject(@NotNull NamedItem item) {
        if (!model.remove(item))
            return false;

        // This keeps lastProject from pointing at a project that is no longer in the list.
        if (lastProject == item)
            lastProject = null;
        // The project is also taken out of every group that shows it.
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); )
            ((ProjectGroup) iterator.next()).remove(item);
        fireRefresh();
        return true;
    }

    @NotNull
    public List getGroups() {
        // This returns a copy, so callers cannot reorder groups without fireRefresh being called.
        return new ArrayList(groups);
    }

    public void addGroup(@NotNull ProjectGroup group) {
        groups.add(group);
        fireRefresh();
    }

    public void removeGroup(@NotNull ProjectGroup group) {
        groups.remove(group);
        fireRefresh();
    }

    /**
     * Moves the group by delta places; returns false when it is not in the list or would leave it.
     */
    public boolean moveGroup(@NotNull ProjectGroup group, int delta) {
        int index = groups.indexOf(group);
        if (index < 0 || index + delta < 0 || index + delta >= groups.size())
            return false;
        // The group is removed before it is inserted, as in ProjectGroup.move.
        groups.add(index + delta, groups.remove(index));
        fireRefresh();
        return true;
    }

    @Nullable
    public NamedItem getLastProject() {
        return lastProject;
    }

    public void setLastProject(@Nullable NamedItem project) {
        lastProject = project;
    }

    public void refreshItem(@NotNull NamedItem item) {
        // Listeners are called on a copy, so they may add or remove listeners while being
        // notified.
        for (Iterator iterator = copyListeners().iterator(); iterator.hasNext(); )
            ((ProjectListener) iterator.next()).onChanged(item);
    }

    public void addListener(@NotNull ProjectListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NotNull ProjectListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The root group holds the groups, then one sorted group with all projects.
     */
    @NotNull
    public ProjectGroup getRoot() {
        // A new root is built on each call. The groups in it are the list's own objects, while the
        // project set gets a copy of the projects.
        ProjectGroup root = new ProjectGroup("<root>");
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); )
            root.add(new ProjectNode((ProjectGroup) iterator.next()));
        root.add(new ProjectNode(new ProjectSet(getProjects())));
        return root;
    }

    public void visit(@NotNull WritableSettings out) {
        out.setNodeCollection("projects", model.getItems());
        out.setReference("lastProject", lastProject);
        List groupNames = new ArrayList();
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); )
            groupNames.add(((ProjectGroup) iterator.next()).getName());
        out.setStringCollection("groups", groupNames);
        // Groups are saved by position under "group" + i, with each member stored as its index in
        // "projects". For example, a second group that holds the first project is saved as
        // "group1" = ["0"].
        for (int i = 0; i < groups.size(); i++) {
            List members = new ArrayList();
            for (Iterator iterator = ((ProjectGroup) groups.get(i)).getChildren().iterator(); iterator.hasNext(); )
                members.add(String.valueOf(model.getItems().indexOf(((ProjectNode) iterator.next()).getProject())));
            out.setStringCollection("group" + i, members);
        }
    }

    public void visit(@NotNull ReadableSettings in) throws SettingsException {
        List items = new ArrayList();
        // Projects are read first, because the group entries refer to their positions.
        in.getObjectCollection("projects", items);
        for (Iterator iterator = items.iterator(); iterator.hasNext(); )
            model.add((NamedItem) iterator.next());

        lastProject = (NamedItem) in.getNodeStrict("lastProject", null);
        for (Iterator iterator = in.getStringCollection("groups", new ArrayList()).iterator(); iterator.hasNext(); )
            groups.add(new ProjectGroup((String) iterator.next()));
        for (int i = 0; i < groups.size(); i++) {
            for (Iterator iterator = in.getStringCollection("group" + i, new ArrayList()).iterator(); iterator.hasNext(); ) {
                // parseInt throws NumberFormatException on an entry that is not a number.
                int index = Integer.parseInt((String) iterator.next());
                // Indexes refer to the list just read, not to the model, which may already hold
                // other items. Out-of-range and non-Project entries are dropped.
                if (index >= 0 && index < items.size() && items.get(index) instanceof Project)
                    ((ProjectGroup) groups.get(i)).add(new ProjectNode((Project) items.get(index)));
            }
        }
    }

    private List copyListeners() {
        synchronized (listeners) {
            return new ArrayList(listeners);
        }
    }

    private void fireRefresh() {
        for (Iterator iterator = copyListeners().iterator(); iterator.hasNext(); )
            ((ProjectListener) iterator.next()).onRefresh();
    }
}
