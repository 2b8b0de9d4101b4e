package talvatra;

final class StateBaseFactory implements NodeCreator {

  /**
   * Creates empty StateBase instances when settings are loaded.
   */
  public Visitor create() {
    // Each call returns a new instance whose filter text is null.
    return new StateBase();
  }
}
