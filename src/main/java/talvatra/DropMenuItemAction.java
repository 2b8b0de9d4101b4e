package talvatra;

import java.util.List;

/**
 * Drop menu entry that runs a CopyOrMoveOperation on the chosen locations when it is picked; the title
 * also names the command messages.
 */
class DropMenuItemAction extends Action {
  /**
   * Locations to copy or move.
   */
  final List items;
  /**
   * Target location.
   */
  final RepositoryLocation node;
  /**
   * Either copy or move.
   */
  final boolean copy;
  /**
   * Menu entry title.
   */
  final String title;
  final FileDropHandler owner;

  /**
   * Instantiates a new drop menu item action.
   *
   * @param items        Locations to copy or move
   * @param node         Target location
   * @param copy         Either copy or move
   * @param title        Menu entry title
   */
  DropMenuItemAction(FileDropHandler owner, List items, RepositoryLocation node, boolean copy, String title) {
    super();
    this.owner = owner;
    this.items = items;
    this.node = node;
    this.copy = copy;
    this.title = title;
  }

  @Override
  protected void execute() {
    // The operation receives the negation of the copy flag.
    final CopyOrMoveOperation operation = new CopyOrMoveOperation(items, node, !copy);
    final ViewSpec messages = ViewSpec.create(title);
    CommandExecution.execute(owner.context, operation, messages);
  }
}
