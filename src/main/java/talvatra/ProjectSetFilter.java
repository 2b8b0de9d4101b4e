package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts only the projects last passed to setItems. Every element given to accept must be a
 * WorkingCopyProject.
 */
public final class ProjectSetFilter extends NamedItemFilter {
    private final Set items = new HashSet();

    protected boolean containsProject(@NotNull WorkingCopyProject project) {
        return items.contains(project);
    }

    /**
     * Replaces the accepted set rather than extending it.
     */
    public void setItems(final Collection projects) {
        items.clear();
        items.addAll(projects);
    }

    @Override
    protected boolean accept(final NamedItem element) {
        return containsProject((WorkingCopyProject) element);
    }
}
