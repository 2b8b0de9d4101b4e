package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A submenu entry of a menu structure.
 */
final class SubMenuElement extends MenuElement
{
  SubMenuElement(@NotNull MenuBuilder definition) {
    super(definition);
  }

  @NotNull
  public MenuBuilder getDefinition() {
    // The cast relies on getItem returning the MenuBuilder given to the constructor.
    return (MenuBuilder) getItem();
  }

  public String toString() {
    return getDefinition().getName();
  }
}
