package talvatra;

/**
 * Adapts a Runnable to a dialog listener that fires only on the primary choice.
 */
final class RunnableCompletion2 extends PrimaryChoiceListener
{
  final Runnable action;

  RunnableCompletion2(Runnable runnable)
  {
    super();
    action = runnable;
  }

  @Override
  protected void onPrimary()
  {
    action.run();
  }
}
