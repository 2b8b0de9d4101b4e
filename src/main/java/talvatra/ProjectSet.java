package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The sorted group of the project tree: its projects in the order of their names. The group
 * choosers list it among the groups.
 */
public final class ProjectSet extends ProjectGroup {
    private final List projects;

    public ProjectSet(@NotNull Collection projects) {
        super("<sorted group>");
        // Copied first, so sorting leaves the caller's collection untouched.
        this.projects = new ArrayList(projects);
        Collections.sort(this.projects, new NameComparator());
    }

    @NotNull
    public List getProjects() {
        return Collections.unmodifiableList(projects);
    }

    private static final class NameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // Case-insensitive. A null name sorts as "null", and names equal apart from case keep
            // their input order.
            return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(((Project) o1).getName()), String.valueOf(((Project) o2).getName()));
        }
    }
}
