/*
 * Asks whether to configure the status cache and, on confirmation, opens its settings page;
 * ConnectionHandler queues it on the SWT thread when the cache returns an empty status list.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

final class StatusCachePrompt implements Runnable
{
  final WorkspaceContext context;

  StatusCachePrompt(WorkspaceContext context)
  {
    this.context = context;
  }

  public void run()
  {
    // Read when run, so the dialog uses whichever handle is active on the SWT thread at that
    // moment.
    final DialogHost dialogHost = SwtThreads.getSharedContext().getActiveHandle();
    final ButtonsDialog dialog = new ButtonsDialog(
            "TalvaTra",
            "The Status Cache has not been configured. Do you want to configure it now?",
            "The Status Cache can be (re)configured any time in the Preferences, section '" + PreferencesStrings.getShellIntegrationLabel() + "'.",
            "Configure",
            false,
            null,
            dialogHost);

    // The task's primary choice calls configure with this prompt's context and the same dialog
    // host.
    dialog.open(new StatusCacheConfigTask(this, dialogHost));
  }

  final void configure(WorkspaceContext context, DialogHost dialogHost)
  {
    StatusCacheSettingsPage page = new StatusCacheSettingsPage(
            context.getPreferences().getActionSettings().getStatusCacheOptions(),
            context.getTaskQueue(),
            dialogHost);

    // Opened with a no-op result handler, so the page's outcome is not acted on here.
    page.open(DialogResultHandler.NO_OP);
  }
}
