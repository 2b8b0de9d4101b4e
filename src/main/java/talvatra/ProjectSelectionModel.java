package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What the project tree of a selection shows besides the projects: which of them are open
 * already.
 */
final class ProjectSelectionModel {
  @NotNull
  private Set linkedProjects = Collections.emptySet();

  public void setLinkedProjects(@NotNull Set linkedProjects) {
    // Kept as given, not copied.
    this.linkedProjects = linkedProjects;
  }

  public void setItems(@NotNull Collection linkedProjects) {
    // Copied into a new set, so duplicates collapse.
    setLinkedProjects(new HashSet(linkedProjects));
  }

  public boolean isLinked(Object project) {
    return linkedProjects.contains(project);
  }
}
