package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A node of the menu editor's tree, holding one menu element.
 */
final class MenuTreeNode extends ValueTreeNode
{
  MenuTreeNode(@NotNull MenuElement element) {
    super(element);
  }

  @NotNull
  public MenuElement getElement() {
    // The value is the element passed to the constructor.
    return (MenuElement) requireValue();
  }

  public boolean isPlaceholder() {
    return getElement().isPlaceholder();
  }

  public boolean isMenu() {
    // Decided by the element's class, because MenuElement.of wraps MenuBuilder items in
    // SubMenuElement.
    return getElement() instanceof SubMenuElement;
  }

  public boolean isActionItem() {
    return getElement().isActionItem();
  }

  /**
   * Null unless the element holds an ActionKey.
   */
  public ActionKey getActionId() {
    return getElement().getActionId();
  }

  public void add(@NotNull MenuTreeNode child) {
    addChild(child);
  }

  /**
   * The index must lie in 0..child count.
   */
  public void insert(int index, @NotNull MenuTreeNode child) {
    insertChild(index, child);
  }

  public void remove(@NotNull MenuTreeNode child) {
    removeChild(child);
  }

  public int indexOf(@NotNull MenuTreeNode child) {
    return indexOfChild(child);
  }
}
