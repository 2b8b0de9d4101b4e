package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import com.miratra.sc.filemonitor.FileMonitor;

/**
 * Provides the capability to handle multiple commands over a socket using a simple protocol and external clients.
 */
public final class ShellCommandServer extends BackgroundTask
{

  /**
   * The workspace context.
   */
  final WorkspaceContext context;

  /**
   * The dispatcher the command handlers are registered with.
   */
  private final OsxCommandDispatcher dispatcher;

  /**
   * System-wide commands.
   */
  private final CommandRegistry commandRegistry;

  /**
   * The server's path filter.
   */
  private final PathFilter pathFilter;

  /**
   * The server's file monitor.
   */
  private final StateCache fileMonitor;

  /**
   * The connection socket.
   */
  private final ServerSocket serverSocket;

  /**
   * Sends a request to the command server.
   *
   * @param ping              whether to only ping the server
   * @param frame             the path to open in a frame (or null)
   * @param transactions      whether to show the transactions
   * @param repositoryBrowser whether to open the repository browser
   * @return true if the server replied with 'ok'
   */
  public static boolean sendRequest(boolean ping, String frame, boolean transactions, boolean repositoryBrowser)
  {
    try
    {
      // The port file holds the port written by the running server; if it is absent or unreadable
      // this throws and the request reports false.
      int port = readPort();

      // Transactions take precedence over every other flag, then the repository browser, then
      // ping; only when none is set is a frame opened.
      if (transactions)
      {
        // Passing "" sends one parameter, an escaped empty string; open-frame without a frame
        // sends none.
        return sendCommand(port, "open-transactions", "");
      }
      if (repositoryBrowser)
      {
        return sendCommand(port, "open-repository-browser", "");
      }
      else if (ping)
      {
        return sendCommand(port, "ping", "");
      }
      else
      {
        // With no frame path the server receives no parameters and opens a frame without a
        // directory.
        return sendCommand(port, "open-frame", (frame != null) ? new String[]{frame} : new String[0]);
      }
    }
    catch (IOException e)
    {
      // A missing port file, no listening server and a refused command all end as false, so
      // callers cannot tell them apart.
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Sends an 'exit' command to the server if one is running.
   */
  public static void stopRunning()
  {
    try
    {
      int port = readPort();
      // If the exit command fails, a ping is tried instead so a dead or unreachable server still
      // surfaces as an IOException that is swallowed below.
      try
      {
        // The reply to exit is not checked; only an IOException here leads to the ping.
        sendCommand(port, "exit", "");
      }
      catch (IOException e)
      {
        sendCommand(port, "ping", "");
      }
    }
    catch (IOException e)
    {
      // No port file or no reachable server means there is nothing to stop.
      return;
    }
  }

  /**
   * Returns the lock file.
   *
   * @return the file
   */
  public static File lockFile()
  {
    // This "_lock_" file sits directly in the server root and is a different file from the ".lock"
    // taken beside the port file in bind().
    return new File(serverRoot(), "_lock_");
  }

  /**
   * Creates the server socket and writes its port to the port file.
   *
   * @return the socket or <code>null</code> if it couldn't be created
   */
  public static ServerSocket bind() throws IOException
  {
    Logger3 log = LoggerFactory3.getLogger("talvatra.server");
    File portFile = portFile();

    // Binding happens before the port file is written, so the file never names a port that is not
    // already held by this process.
    ServerSocket serverSocket = createPortFile(portFile, log);
    if (serverSocket == null)
    {
      log.warn("Couldn't create socket, probably another process is already running?");
      return null;
    }

    log.info("Server is connected to " + serverSocket.getLocalPort() + ".");

    // This lock is taken after the port file is written; its result is not checked, so a failure
    // here does not stop the server.
    File lockFile = new File(portFile.getPath() + ".lock");
    // The name is the port file path plus ".lock", for example "port.lock" on a single-user
    // system.
    LockFiles.tryLock(lockFile, false);

    return serverSocket;
  }

  /**
   * Creates a new command server.
   */
  public ShellCommandServer(WorkspaceContext context,
                            OsxCommandDispatcher dispatcher,
                            FileMonitor fileMonitor,
                            ServerSocket socket)
  {
    super("Command-Server");
    // A daemon thread, so the blocking accept loop never keeps the JVM alive on its own.
    setDaemon(true);
    this.context = context;
    this.dispatcher = dispatcher;
    this.serverSocket = socket;
    this.fileMonitor = new StateCache(fileMonitor);
    this.commandRegistry = new CommandRegistry(context.getProjectList());
    this.pathFilter = new PathFilter(context.getServerSettings().getDriveApplicabilitySettings());
  }

  /**
   * Handles connections indefinitely.
   */
  @Override
  protected void work()
  {
    Logger3 log = LoggerFactory3.getLogger("talvatra.server");

    // A null socket means bind() could not bind, so the task ends at once and no connections are
    // served.
    if (serverSocket == null)
    {
      return;
    }

    // One lock instance is shared by every connection handler this server creates.
    InitializationLock eventDispatcher = new InitializationLock();

    // Loops until the process ends; accept errors are logged and the loop continues rather than
    // stopping the server.
    while (true)
    {
      Socket connection;
      try
      {
        connection = serverSocket.accept();
      }
      catch (IOException e)
      {
        log.error(e.getMessage());
        continue;
      }

      log.debug("Accepted connection");

      // Every handler gets the same registry, monitor cache and path filter that are built in the
      // constructor.
      ConnectionHandler handler = new ConnectionHandler(connection, commandRegistry, fileMonitor, pathFilter, eventDispatcher, context);
      // Each connection runs on the task queue so a slow command never blocks accepting the next
      // client.
      context.getTaskQueue().submit(handler);
    }
  }

  /**
   * Registers commands.
   */
  public void registerCommands()
  {
    // open-frame goes only to the dispatcher and not into the command registry, unlike the
    // commands added through registerCommand.
    dispatcher.registerHandler("open-frame", new OpenFrameListener(this));

    UpdateShellCommand.register(this, context);
    CommitCommand.register(this, context);
    CompareActionHandler.register(this, context);
    LogCommand.register(this, context);
    RevisionGraphCommand.register(this, context);
    AnnotateShellCommand.register(this, context);
    AddActionProvider.register(this);
    ShellRemoveCommand.register(this);
    ShellIgnoreCommand.register(this, context);
    RenameCommand.register(this);
    RevertAction.register(this);
    ResolveAction.register(this);
    ChangesCommand.register(this, context);
    LockCommand.register(this, context);
    UnlockCommand.register(this);
    CleanupCommand.register(this);
    ExportCommand.register(this, context);
  }

  /**
   * Registers a command.
   *
   * @param key     the key
   * @param action  the action
   * @param label   the menu item label
   * @param group   the menu item group
   */
  public void registerCommand(String key, ActionHandler action, String label, String group)
  {
    // The registry and the dispatcher are both keyed by the same string, so a key used twice
    // replaces the earlier entry in the map but stays twice in the key order list.
    commandRegistry.add(key, action, label, group);
    dispatcher.registerHandler(key, new CommandResultListener(this, action));
  }

  /**
   * Sends a command to the command server.
   *
   * @param port    the port to send the command to
   * @param command the command
   * @param params  the parameters
   * @return true if the command was handled
   */
  private static boolean sendCommand(int port, String command, String... params) throws IOException
  {
    // The client connects to loopback, the only address bindFreePort binds the server to.
    Socket socket = new Socket("127.0.0.1", port);
    try
    {
      PrintWriter output = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
      try
      {
        BufferedReader input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        try
        {
          // Protocol: command name on the first line, one escaped parameter per line, and an empty
          // line ending the request.
          output.println(command);

          for (String param : params)
            output.println(LineEscaping.escape(param, true));

          // This empty line ends the request, so a parameter must not reach the server as an empty
          // line.
          output.println("");
          output.flush();

          List<String> reply = new ArrayList<String>();
          String line = input.readLine();
          // The reply ends at an empty line or end of stream; only a single line reading exactly
          // "ok" counts as success.
          while (line != null && line.length() != 0)
          {
            reply.add(line);
            line = input.readLine();
          }

          // For example a reply of "ok" then "done" is two lines and counts as failure.
          return reply.size() == 1 && reply.get(0).equals("ok");
        }
        finally
        {
          input.close();
        }
      }
      finally
      {
        output.close();
      }
    }
    finally
    {
      // The nested finally blocks close the reader, writer and socket in reverse order of opening;
      // the socket is closed even if opening a stream throws.
      socket.close();
    }
  }

  /**
   * Binds a socket to a free port (starting from <code>minPort</code>) and returns it.
   *
   * @param minPort the lowest port number to return
   * @return the bound socket
   * @throws IOException if no free port could be found
   */
  private static ServerSocket bindFreePort(int minPort) throws IOException
  {
    IOException firstError = null;
    // Tries ports upwards from minPort; 65535 itself is never tried.
    for (int port = minPort; port < 65535; port++)
    {
      try
      {
        InetAddress localhost = InetAddress.getByName("127.0.0.1");
        // Binding to the loopback address keeps the server unreachable from other hosts; 50 is the
        // connection backlog.
        return new ServerSocket(port, 50, localhost);
      }
      catch (IOException e)
      {
        // Only the first failure is kept, as it usually explains why the lowest port could not be
        // used.
        if (firstError == null)
        {
          firstError = e;
        }
      }
    }

    // firstError is null only when the loop never ran, that is when minPort is 65535 or more.
    Diagnostics.checkNotNull(firstError);
    throw new IOException("Can't find free local port: " + firstError);
  }

  /**
   * Returns the server root.
   *
   * @return the server root
   */
  private static File serverRoot()
  {
    // The override is a system property looked up through its prefixed name.
    String alt = SystemProperties.getPrefixedProperty("serverRoot");
    // An override is only used if it names an existing directory; otherwise the default base
    // directory is used and created if needed.
    if (alt != null && new File(alt).isDirectory())
      return new File(alt);

    File baseDir = ProjectDirs.getBaseDir();
    if (!baseDir.isDirectory())
    {
      boolean result = baseDir.mkdirs();
      // A failed mkdirs fails this check instead of returning a directory that does not exist.
      Diagnostics.check(result);
    }
    return baseDir;
  }

  /**
   * Reads the server socket port out of the port file.
   *
   * @return the port
   */
  private static int readPort() throws IOException
  {
    File portFile = portFile();

    BufferedReader reader = new BufferedReader(new FileReader(portFile));
    try
    {
      // Only the first line is read; a missing or non-numeric line is reported as an IOException,
      // like an unreadable port file.
      try
      {
        return Integer.parseInt(reader.readLine());
      }
      catch (NumberFormatException e)
      {
        throw new IOException("Invalid port file: " + e.getMessage());
      }
    }
    finally
    {
      reader.close();
    }
  }

  /**
   * Returns the port file.
   *
   * @return the port file
   */
  private static File portFile()
  {
    // On multi-user systems each user gets a separate port file so servers of different users do
    // not find each other.
    if (Platform2.isMultiUser())
    {
      // The user name is used as given, giving "<user>.port" in the server root.
      return new File(serverRoot(), UserInfo.getUserName() + ".port");
    }
    else
    {
      return new File(serverRoot(), "port");
    }
  }

  /**
   * Binds the server socket and writes its port to the port file.
   *
   * @return the server socket or <code>null</code> if the port file couldn't be locked or written
   */
  private static ServerSocket createPortFile(File portFile, Logger3 log) throws IOException
  {
    // 4231 is the first port tried; if it is taken, 4232, 4233 and so on follow.
    ServerSocket serverSocket = bindFreePort(4231);

    // For example "port.prelock", next to the port file.
    File preLockFile = new File(portFile.getPath() + ".prelock");
    // The pre-lock guards the write of the port file; when another process holds it, null signals
    // that a server is already running, and the bound socket is left open.
    if (!LockFiles.tryLock(preLockFile, false))
    {
      return null;
    }

    try
    {
      PrintWriter w = new PrintWriter(new FileWriter(portFile));
      try
      {
        // The port is written as a decimal number on the first line, the only line readPort
        // parses.
        w.println(serverSocket.getLocalPort());
      }
      finally
      {
        w.close();
      }
    }
    catch (IOException e)
    {
      log.error(e.getMessage(), e);
      // The socket stays bound when the write fails; only the error is logged.
      return null;
    }

    // The post-lock is taken only after the port was written, so a client finding it held can rely
    // on the port file being complete.
    File postLockFile = new File(portFile.getPath() + ".postlock");
    if (!LockFiles.tryLock(postLockFile, false))
    {
      // As with the pre-lock, failing here returns null without closing the bound socket.
      return null;
    }

    return serverSocket;
  }
}
