package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.StatusScanner;

/**
 * Executes commands.
 */
final class ConnectionHandler extends QueuedTask implements CompletionListener
{
  /**
   * The log used by connection handlers.
   */
  public static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.server");

  /**
   * The connection socket.
   */
  private final Socket socket;

  /**
   * The command registry.
   */
  private final CommandRegistry commandRegistry;

  /**
   * The file watcher.
   */
  private final StateCache fileMonitor;

  /**
   * The path filter.
   */
  private final PathFilter pathFilter;

  /**
   * The event manager.
   */
  private final InitializationLock eventDispatcher;

  /**
   * The workspace context.
   */
  final WorkspaceContext context;

  /**
   * Whether the command was already completed.
   */
  private boolean closed;

  /**
   * Returns the closest common ancestor directory to the passed paths.
   *
   * @param paths the paths to process
   * @return the common root
   */
  @Nullable
  public static File commonRoot(List paths)
  {
    // Returns null for an empty list or when paths share no ancestor, such as paths on different
    // drives.
    File root = null;
    for (Object path1 : paths)
    {
      File path = (File) path1;
      if (root == null)
      {
        root = path;
      }
      else
      {
        File calc = root;
        while (true)
        {
          // Check if calc is an ancestor of the path
          RepoPath result = PathUtils.relativize(calc, path);
          // A non-null relative path means calc contains path, so calc is the shared ancestor so
          // far.
          if (result != null)
          {
            break;
          }
          // Try the parent
          calc = calc.getParentFile();
          if (calc == null)
          {
            return null;
          }
        }
        root = calc;
      }
    }

    // A common root that is a file is replaced by its directory, so callers always get a directory
    // or null.
    return (root == null) ? null : (root.isFile() ? root.getParentFile() : root);
  }

  /**
   * Executes a command
   *
   * @param context       the dispatcher's workspace context
   * @param status        the paths
   * @param action        the action
   * @param listener      the completion listener
   */
  public static void execute(WorkspaceContext context, StatusCache status,
                             ActionHandler action, CompletionListener listener)
  {
    WorkingCopyProject project = findProject(context, status);
    if (project == null)
    {
      // No project means nothing is run and the listener is never called.
      return;
    }

    // Collect the repository roots of the project
    Map roots = new HashMap();
    WorkspaceLock pathResolver = WorkspaceLock.create();
    try {
      for (Object o : project.getRoots()) {
        File child = (File) o;
        // Roots that are not working copies are left out of the map rather than stopping the
        // command.
        try {
          roots.put(child, WorkingCopy.getRepositoryRoot(child, (pathResolver)));
        } catch (SVNException ignored) {
          // Ignore
        }
      }
  } finally {
      // The client context is disposed before the session is created, as it is only needed for the
      // root lookups.
      pathResolver.dispose();
  }

    SvnPathResolver svnPathResolver = new SvnPathResolver();
    CommandSession session = new CommandSession(
            svnPathResolver,
            roots,
            project.getSettings(),
            listener,
            context);
    configureStatusCache(context, session.getDialogHost());

    try
    {
      action.execute(status,
              session,
              listener,
              project,
              LOG);
    }
    catch (SVNException e)
    {
      session.reportFailure("Command", e, LOG, session.getDialogHost());
    }
  }

  /**
   * Returns the project for a selection of paths.
   *
   * @param context the application context
   * @param status the paths
   * @return the project or <code>null</code> if no project is available
   */
  @Nullable
  public static WorkingCopyProject findProject(WorkspaceContext context, StatusCache status)
  {
    File root = commonRoot(status.getPaths());
    if (root == null)
    {
      return null;
    }

    // If the root is in no known project, a temporary project is created at the working copy root,
    // or at the root itself when that cannot be found.
    WorkingCopyProject project = ProjectLookup.findMatchingRoot(context.getProjectList(), root);
    if (project == null)
    {
      File foundRoot = null;
      WorkspaceLock pathResolver = WorkspaceLock.create();
      try
      {
        foundRoot = StatusScanner.resolveRoot(root, pathResolver, true);
      }
      catch (SVNException e)
      {
        // Ignore, use root
      }
      finally
      {
        pathResolver.dispose();
      }
      if (foundRoot == null) {
        foundRoot = root;
      }
      project = WorkingCopyProject.create(foundRoot, context.getProjectDefaults());
    }
    return project;
  }

  /**
   * Offers to configure the status cache if it reports no statuses.
   *
   * @param context the workspace context
   * @param dialogHost the dialog host
   */
  public static void configureStatusCache(WorkspaceContext context, DialogHost dialogHost) {
    ServerSettings serverSettings = context.getServerSettings();
    long now = System.currentTimeMillis();
    // This check runs at most once per day; the setting is cleared only after the status cache was
    // reached and its statuses read.
    if (!serverSettings.isCheckForStatusCacheNeeded() ||
            serverSettings.getLastRevision() + 24 * 60 * 60 * 1000 > now) return;

    // The time is stored before connecting, so a failed connection does not retry on the next
    // command.
    serverSettings.setLastRevision(now);

    StatusCacheClient client = new StatusCacheClient(context.getPreferences().getActionSettings().getStatusCacheOptions(), dialogHost);

    if (!client.connectQuick()) return;

    List list;
    try {
      list = client.getStatuses();      
    } catch (java.io.IOException e) {
      LOG.warn(e.getMessage());
      return;
    }

    serverSettings.setCheckForStatusCacheNeeded(false);

    // No statuses? Ask if the user wants to configure it
    if (list != null && list.size() <= 0) {
      SwtThreads.runInSwtThread(new StatusCachePrompt(context));
    }
  }

  /**
   * Creates a new connection.
   *
   * @param socket          the connection socket
   * @param commandRegistry   the system-wide commands
   * @param fileMonitor       the file watcher
   * @param pathFilter        the path filter
   * @param eventDispatcher   the event manager
   * @param context           the multi-workspace context
   */
  public ConnectionHandler(Socket socket,
                           CommandRegistry commandRegistry,
                           StateCache fileMonitor,
                           PathFilter pathFilter,
                           InitializationLock eventDispatcher,
                           WorkspaceContext context)
  {
    this.socket = socket;
    this.commandRegistry = commandRegistry;
    this.fileMonitor = fileMonitor;
    this.pathFilter = pathFilter;
    this.eventDispatcher = eventDispatcher;
    this.context = context;
  }

  public void complete()
  {
    finish();
  }

  @Override
  public void run()
  {
    try
    {
      // get-states is handed to its own handler, which takes over the socket, so it is not closed
      // here.
      final BufferedReader input = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));

      String commandName;
      try
      {
        commandName = input.readLine();
        LOG.debug("Received '" + commandName + "'.");
      }
      catch (IOException e)
      {
        this.socket.close();

        // Exit
        LOG.info("Unexpected end of socket input during command reading.");
        return;
      }

      if ("get-states".equals(commandName))
      {
        new CommandServerStateThread(input,
                new OutputStreamWriter(this.socket.getOutputStream()),
                this.fileMonitor,
                this.pathFilter).start();
        return;
      }

      try
      {
        if ("ping".equals(commandName))
        {
          // Simple commands reply before their work runs, so the client is not kept waiting for
          // the UI.
          writeResponse(Collections.singletonList("ok"));
        }
        else if ("exit".equals(commandName))
        {
          writeResponse(Collections.singletonList("ok"));
          SwtThreads.runInSwtThread(new CloseRunnable(this));
        }
        else if ("open-repository-browser".equals(commandName)) {
          writeResponse(Collections.singletonList("ok"));
          SwtThreads.runInSwtThread(new RepositoryBrowserRunnable(this));
        }
        else if ("open-transactions".equals(commandName))
        {
          writeResponse(Collections.singletonList("ok"));
          SwtThreads.runInSwtThread(new TransactionsRunnable(this));
        }
        else
        {
          List paths;
          try
          {
            paths = new ArrayList();

            String path = input.readLine();
            // Parameters end at an empty line or end of stream, matching the request format
            // written by sendCommand.
            while (path != null && path.length() > 0)
            {
              if (LOG.isTraceEnabled())
                LOG.trace("In: " + path);
              paths.add(LineEscaping.unescape(path));
              path = input.readLine();
            }
          }
          catch (IOException e)
          {
            // Exit
            LOG.info("Unexpected end of socket input during params reading.");
            return;
          }

          StatusCache status = StatusCache.forFilteredPaths(paths, this.pathFilter, ApplicabilityLevel.COMMANDS);
          try
          {
            if ("open-frame".equals(commandName))
            {
              File directory = status.getSingleFile();
              // A single versioned file opens no directory; otherwise the common root of all paths
              // is opened.
              if (directory == null || directory.isDirectory() || status.getFileState(directory).isUnversioned())
                directory = commonRoot(status.getPaths());
              else
                directory = null;
              writeResponse(Collections.singletonList("ok"));
              this.context.openFrame(directory);
              return;
            }
            else if ("get-commands".equals(commandName))
            {
              // While another command holds the initialization lock, an empty menu is returned
              // instead of building one.
              if (this.eventDispatcher.isLocked())
              {
                LOG.warn("Initialization lock set.");
                writeResponse(Collections.emptyList());
              }
              else
              {
                writeResponse(this.commandRegistry.buildMenu(status));
              }
              return;
            }
            else
            {
              final ActionHandler action = this.commandRegistry.find(commandName);
              // Unknown commands get no reply; the socket is still closed below, which the client
              // reads as an empty reply.
              if (action == null)
              {
                LOG.warn("Ignoring unknown command '" + commandName + "'.");
                return;
              }
              else
              {
                // The lock is released by finish(), which runs after execute whether or not the
                // action called complete().
                this.eventDispatcher.lock();

                try
                {
                  LOG.info("Executing '" + commandName + "'.");

                  execute(context, status, action, this);
                }
                finally
                {
                  LOG.debug("Finished execution of '" + commandName + "'.");
                  finish();
                }
              }
            }
          }
          finally
          {
            status.flushStatusHandle();
          }

          input.close();
        }
      }
      finally
      {
        this.socket.close();
      }
    }
    catch (IOException e)
    {
      LOG.warn(e.getMessage());
    }
  }

  /**
   * Writes the specified reply to the socket. A <code>null</code> value just terminates the reply stream with an empty
   * line.
   *
   * @param response the reply data
   * @throws IOException if the reply can't be written
   */
  private void writeResponse(List response) throws IOException
  {
    // Replies are written as UTF-8 and the writer is closed, which also closes the socket output.
    OutputStreamWriter w = new OutputStreamWriter(this.socket.getOutputStream(), "UTF-8");
    try
    {
      if (response != null)
      {
        for (Object aResponse : response)
        {
          String line = (String) aResponse;
          if (LOG.isTraceEnabled())
            LOG.trace("Out: " + line);
          w.write(line);
          w.write("\n");
        }
      }
      // Mark the reply end
      w.write("\n");
    }
    finally
    {
      w.close();
    }
  }

  /**
   * Cleans up after a command was completed.
   */
  private void finish()
  {
    // The closed flag lets finish() be called from both complete() and run() while unlocking only
    // once.
    synchronized (this)
    {
      if (this.closed)
        return;
      this.closed = true;
    }
    this.eventDispatcher.unlock();
  }
}
