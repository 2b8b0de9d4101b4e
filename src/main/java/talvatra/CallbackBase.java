package talvatra;

/**
 * Result handler of a dialog that acts only when the dialog was finished with its primary button.
 */
abstract class CallbackBase implements DialogResultHandler
{
  protected abstract void onSuccess();

  public void onResult( int result )
  {
    // Any other result, such as a cancel, does nothing.
    if ( result == PrimaryChoiceListener.PRIMARY )
    {
      onSuccess();
    }
  }
}
