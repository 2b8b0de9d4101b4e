package talvatra;

/**
 * The Edit menu entries that resolve the current conflict with the left, the right or both sides.
 */
public final class EditMenuExtras {
  public static void addActions(MenuBuilder menu, MenuItemRegistry registry) {
    // Added in this order: the single sides first, then the two combined orders. Moving a line
    // reorders the menu.
    CommonActions.addAction(menu, registry, ConflictSolverActions.takeLeftAction, "Take Left", "Resolve the conflict with the left side.");
    CommonActions.addAction(menu, registry, ConflictSolverActions.takeRightAction, "Take Right", "Resolve the conflict with the right side.");
    CommonActions.addAction(menu, registry, ConflictSolverActions.takeLeftRightAction, "Take Left, Then Right", "Resolve the conflict with the left side followed by the right side.");
    CommonActions.addAction(menu, registry, ConflictSolverActions.takeRightLeftAction, "Take Right, Then Left", "Resolve the conflict with the right side followed by the left side.");
  }
}
