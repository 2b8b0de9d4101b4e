/*
 * Runs one command against a view target on the calling thread. It opens an output session,
 * registers a cancel token and builds the command from a fresh context. Whatever the outcome of
 * building, it then finishes the session, passes results to the listeners, closes the repository
 * and unregisters the session. When building succeeded, the resulting batch is handed afterwards
 * to a progress runner for execution.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

class CommandRunnable implements Runnable {
  final ViewSpec commandTarget;
  final SessionRepositoryProvider sessionProvider;
  final StatusResolver pathFactory;
  final CommandFactory executor;
  final StatusView outputWindow;

  CommandRunnable(StatusView outputWindow, ViewSpec commandTarget, SessionRepositoryProvider sessionProvider, StatusResolver pathFactory, CommandFactory executor) {
    this.outputWindow = outputWindow;
    this.commandTarget = commandTarget;
    this.sessionProvider = sessionProvider;
    this.pathFactory = pathFactory;
    this.executor = executor;
  }

  @Override
   public void run() {
    OutputSession session = this.outputWindow.createTask(this.commandTarget);
    // Stays "Interrupted" when a Preconditions failure is caught, because only the success path
    // and the SVN error path replace it.
    String title = "Interrupted";
    boolean success = false;
    CancellableToken handle = CancellableToken.create(true);
    this.outputWindow.registerTask(session, handle);
    ChangelistStore collector = new ChangelistStore();
    List resultListeners = new ArrayList();
    resultListeners.add(new DelegateListener(this.outputWindow.mainDelegate));
    Repository repository = this.sessionProvider.getSessionRepository();
    ResourceConsumer batchTask = null;

    try {
      CommandContext context = CommandContext.create(this.pathFactory, this.sessionProvider, collector, session, resultListeners);
      ResourceConsumer command = this.executor.createCommand(repository, context, collector, new CommandOutputListener(this, session), handle);

      batchTask = command;
      title = context.getTitle();
      success = true;
    } catch (SVNException e) {
      title = ErrorMessageFormatter.describe(e);
      SvnTask.handleError(e, this.outputWindow.registry);
    } catch (Preconditions ignored) {
    } finally {
      // busy stays true only if it was already true and the command was built, so one failed build
      // clears it.
      this.outputWindow.busy &= success;
      session.finish(title, success);

      try {
        StatusView.finishRun(resultListeners, collector, repository, this.outputWindow.tableModel);
      } catch (SVNException ex) {
        StatusView.LOG.e(ex.getMessage(), ex);
      } finally {
        repository.close();
        this.outputWindow.unregisterTask(session);
      }

    }

    // Runs only after cleanup has closed the repository and unregistered the session, and only
    // when the command was created.
    if (batchTask != null) {
      ProgressTaskRunner taskRunner = new ProgressTaskRunner(this.outputWindow, this.outputWindow.registry);

      taskRunner.execute(batchTask);
    }
  }
}
