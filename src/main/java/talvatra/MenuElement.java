package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One entry of a menu structure as the menu editor shows it: an action key, a submenu, another
 * entry of the menu, or the placeholder that keeps an empty submenu visible.
 */
class MenuElement
{
  /**
   * The only placeholder: isPlaceholder compares by identity, so another element with a null item
   * is not one.
   */
  public static final MenuElement PLACEHOLDER = new MenuElement(null);

  @Nullable
  private final Object item;

  MenuElement(@Nullable Object item) {
    this.item = item;
  }

  @NotNull
  public static MenuElement of(@NotNull Object item) {
    // MenuBuilder items are wrapped as SubMenuElement, which is how the tree tells submenus apart.
    return item instanceof MenuBuilder ? new SubMenuElement((MenuBuilder) item) : new MenuElement(item);
  }

  @Nullable
  public Object getItem() {
    return item;
  }

  public boolean isPlaceholder() {
    return this == PLACEHOLDER;
  }

  public boolean isActionItem() {
    return item instanceof ActionKey;
  }

  @Nullable
  public ActionKey getActionId() {
    // Null for any item that is not an ActionKey.
    return isActionItem() ? (ActionKey) item : null;
  }

  public String toString() {
    return String.valueOf(item);
  }
}
