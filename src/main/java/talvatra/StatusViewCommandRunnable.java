/*
 * Runs a command factory in the shared status view on the SWT thread for a CommandSession.
 */
package talvatra;

class StatusViewCommandRunnable implements Runnable
{
  final CommandFactory factory;
  final ViewSpec request;
  final CommandSession session;

  StatusViewCommandRunnable(CommandSession session, CommandFactory factory, ViewSpec request)
  {
    this.session = session;
    this.factory = factory;
    this.request = request;
  }

  public void run() {
    StatusView view = session.context.getStatusView();
    // Binding first makes the shell provider passed to createSession delegate to this view's
    // shell.
    session.shellProvider.bindView(view);
    SessionRepositoryProvider provider = view.createSession(session.projectSettings, session.shellProvider);
    view.execute(factory, request, provider);
  }
}
