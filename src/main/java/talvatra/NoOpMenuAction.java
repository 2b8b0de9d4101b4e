package talvatra;

/**
 * Cancel entry of the drop menu; picking it does nothing.
 */
class NoOpMenuAction extends Action {
  final FileDropHandler owner;

  /**
   * Instantiates a new no operation action.
   */
  NoOpMenuAction(FileDropHandler owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected void execute() {
  }
}
