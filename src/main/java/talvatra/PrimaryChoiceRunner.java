package talvatra;

/**
 * Adapts a Runnable to a dialog listener that fires only on the primary choice.
 */
final class PrimaryChoiceRunner extends PrimaryChoiceListener
{
  final Runnable action;

  PrimaryChoiceRunner(Runnable runnable)
  {
    super();
    action = runnable;
  }

  @Override
  protected void onPrimary()
  {
    // Runs only for result PRIMARY. Other results do nothing.
    action.run();
  }
}
