package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A menu of the menu bar, known by its id, whose groups are filled when it is shown.
 */
public abstract class MenuGroup {

  /**
   * Set once by the subclass's constructor, never null.
   */
  @NotNull
  private final String id;

  protected MenuGroup(@NotNull String id) {
    this.id = id;
  }

  @NotNull
  public String getId() {
    return id;
  }
}
