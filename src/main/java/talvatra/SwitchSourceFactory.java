package talvatra;

/**
 * Supplies blank SwitchSource instances, registered under SwitchLastSource, for reading stored
 * history entries.
 */
final class SwitchSourceFactory implements NodeCreator {
  public Visitor create() {
    return SwitchSource.empty();
  }
}
