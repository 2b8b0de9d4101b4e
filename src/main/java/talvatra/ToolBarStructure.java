/*
 * Keeps an ordered list of tool bar nodes (buttons for action keys and separators) plus visibility
 * and text placement flags. The settings visitor methods save and load these values. Binding sets
 * the text placement on a handle and installs a presenter; when presented, the list is walked with
 * an update visitor that adds actions and separators to the handle. Other walks reuse the same
 * accept loop with different stroke visitors.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * A list of menu items to be represented with a tool bar.
 */

public final class ToolBarStructure implements Visitor {
  /**
   * Registers the node creators of the tool bar settings classes.
   * @param r The registry.
   */
  public static void register(DefaultRegistry r) {
    // Each name maps to a class and a factory, so reading settings can rebuild the structure, its
    // separators and its buttons.
    r.registerClassCreator("ToolBarStructure", ToolBarStructure.class, new ToolBarStructureFactory());
    r.registerClassCreator("ToolBarSeparator", StretchSeparator.class, new ToolBarSeparatorFactory());
    r.registerClassCreator("ToolBarButton", KeyMenuElement.class, new ToolBarButtonFactory());
  }

  private final List/*<ToolBarNode>*/ items = new ArrayList();
  private boolean visible = true;
  private boolean textBelowIcon = true;

  public boolean getTextBelowIcon() {
    return textBelowIcon;
  }

  public void setTextBelowIcon(boolean textBelowIcon) {
    this.textBelowIcon = textBelowIcon;
  }

  public boolean getVisible() {
    return visible;
  }

  public void addButton(@NotNull ActionKey action) {
    insertButton(items.size(), action);
  }

  public void insertButton(int index, @NotNull ActionKey action) {
    items.add(index, new KeyMenuElement(action));
  }

  public void addSeparator(boolean stretching) {
    insertSeparator(items.size(), stretching);
  }

  public void insertSeparator(int index, boolean stretching) {
    items.add(index, new StretchSeparator(stretching));
  }

  public void bindTo(@NotNull ToolBarHandle dst, @NotNull MenuSpec actionKeysToActions) {
    dst.setTextBelowIcon(textBelowIcon);
    dst.setPresenter(new ToolBarBindAction(ToolBarStructure.this, dst, actionKeysToActions));
  }

  public void updateBindings(@NotNull final ToolBarHandle dst, @NotNull final MenuSpec actionKeysToActions) {
    accept(new ToolBarUpdateVisitor(ToolBarStructure.this, dst, actionKeysToActions));
  }

  public boolean hasAnyMatch() {
    // The one-element array lets the visitor write the answer back; it starts false, so an empty
    // list yields false.
    final boolean[] res = new boolean[1];
    accept(new ToolBarAnyVisitor(ToolBarStructure.this, res));
    return res[0];
  }

  void accept(StrokeVisitor visitor) {
    // The size is read once, so a visitor must not add or remove items during the walk.
    for (int i = 0, c = items.size(); i < c; ++i)
      ((ToolBarNode)items.get(i)).accept(visitor);
  }

  void clear() {
    items.clear();
  }

  boolean isEmpty() {
    return items.isEmpty();
  }

  public void visit(@NotNull WritableSettings s) {
    s.setNodeCollection("items", items);
    s.setBoolean("textBelowIcon", textBelowIcon);
    s.setBoolean("visible", visible);
  }

  public void visit(@NotNull ReadableSettings s) throws SettingsException {
    s.getObjectCollection("items", items);
    textBelowIcon = s.getBoolean("textBelowIcon", textBelowIcon);
    visible = s.getBoolean("visible", visible);
  }
}
