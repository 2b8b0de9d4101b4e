package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Takes an opened project's stored view filter and change sets into the views of its window.
 */
public interface ProjectPreferences {
  /**
   * Both targets must be non-null; they receive the project's stored values.
   */
  void apply(@NotNull ViewSettings2 fileFilter, @NotNull ChangeSetStore changeSets);
}
