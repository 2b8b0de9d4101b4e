package talvatra;

/**
 * Opens the status cache settings when the user confirms.
 */
class StatusCacheConfigTask extends PrimaryChoiceListener
{
  final DialogHost dialogHost;
  final StatusCachePrompt prompt;

  StatusCacheConfigTask(StatusCachePrompt prompt, DialogHost dialogHost)
  {
    this.prompt = prompt;
    this.dialogHost = dialogHost;
  }

  @Override
  protected void onPrimary()
  {
    // Configures against the prompt's own context.
    this.prompt.configure(prompt.context, dialogHost);
  }
}
