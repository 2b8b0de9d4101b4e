package talvatra;

/**
 * Creates an empty instance for the XML reader to fill.
 */
final class ReminderStateFactory implements NodeCreator {
  public Visitor create() {
    // The instance starts with lastShown at 0 until the reader fills it.
    return new ReminderState();
  }
}
