/*
 * Holds an external command and a parameter template, and launches them as a separate process.
 * runCommand picks a working directory from the file-path parameter and calls runCommandIn, which
 * turns launch failures into warning dialogs and a false result. runCommandIn calls execute, which
 * gets its argument array from buildCommandLine. buildCommandLine expands the variables in the
 * template into separate tokens. The command and parameters fields are the only state: they are
 * set through the setters, by open() for the platform's default opener, or read from settings by
 * visit.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ExternalTool
  implements Visitor
{
  public static final Logger3 log = LoggerFactory3.getLogger("sc.externalTool");

  /**
   * Characters that escapeForCmd prefixes with a caret when the command is cmd.exe; the caret
   * itself is escaped separately through a placeholder.
   */
  private static final char[] SHELL_ESCAPE_CHARS = {
      '&', '<', '>', '[', ']', '{', '}', '=', ';', '!', '\'', '+', ',', '`', '~',
  };

  private String command;
  private String parameters;

  /**
   * Sets the platform's default opener as the command, with the file-path variable's display name
   * as the whole parameter template. Windows uses rundll32 with URL.DLL,FileProtocolHandler, macOS
   * uses /usr/bin/open, and any other platform uses xdg-open.
   */
  public void open()
  {
    if (Platform2.isWindows())
    {
      setCommand("rundll32.exe");
      setParameters("URL.DLL,FileProtocolHandler " + ExternalToolDefinition.FILE_PATH.getDisplayName());
    }
    else if (Platform2.isMac())
    {
      setCommand("/usr/bin/open");
      setParameters(ExternalToolDefinition.FILE_PATH.getDisplayName());
    }
    else
    {
      setCommand("xdg-open");
      setParameters(ExternalToolDefinition.FILE_PATH.getDisplayName());
    }
  }

  public String getCommand()
  {
    return this.command;
  }

  public void setCommand(final String command)
  {
    this.command = command;
  }

  /**
   * A null template is replaced by an empty string and stored, so later calls and buildCommandLine
   * always see a non-null value.
   */
  @NotNull
  public String getParameters()
  {
    if (this.parameters == null)
    {
      this.parameters = "";
    }

    final String result = this.parameters;
    if (result == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  /**
   * A template that fails to parse adds nothing, so the result is an empty set rather than an
   * exception.
   */
  public Set getParameterNames()
  {
    final Set result = new HashSet();
    try
    {
      result.addAll(VariableExpander.findVariables(getParameters()));
    }
    catch (ParseException e)
    {
      // ignore
    }
    return result;
  }

  public void setParameters(final String parameters)
  {
    this.parameters = parameters;
  }

  /**
   * Looks up the file-path parameter by its key and maps it to a directory through
   * FileUtils2.nearestDirectory. It returns null when the map has no such entry, and Runtime.exec
   * then runs the process in the current working directory.
   */
  public File resolveFile(Map parameters)
  {
    // derive the working directory from the file path
    final String filePath = (String) parameters.get(ExternalToolDefinition.FILE_PATH.getKey());
    if (filePath == null)
    {
      return null;
    }

    return FileUtils2.nearestDirectory(new File(filePath));
  }

  public boolean runCommand(@NotNull Map parameters, final boolean wait, String title,
                            @NotNull DialogHost owner, @NotNull Logger4 logger)
  {
    return runCommandIn(parameters, wait, title, resolveFile(parameters), owner, logger);
  }

  /**
   * Returns true once the process has started, or has finished when wait is set.
   * FileNotFoundException must be caught before IOException because it is a subclass; it gets a
   * fallback message naming the command.
   */
  public boolean runCommandIn(@NotNull Map parameters, final boolean wait, String title,
                              File workingDirectory, @NotNull DialogHost owner, @NotNull Logger4 logger)
  {
    try
    {
      execute(parameters, wait, workingDirectory, logger);
      return true;
    }
    catch (FileNotFoundException e)
    {
      String message = e.getMessage();
      if (message == null)
      {
        message = "'" + this.command + "' could not be invoked.";
      }
      DialogHelper.showWarning(title, message, null, false, owner);
      return false;
    }
    catch (IOException e)
    {
      String message = e.getMessage();
      if (message == null)
      {
        message = "An I/O error has occurred.";
      }
      DialogHelper.showWarning(title, message, null, false, owner);
      return false;
    }
  }

  /**
   * Runtime.exec receives a null environment, so the child inherits this process's environment.
   * Launch exceptions are rethrown carrying only their localized message. FileNotFoundException
   * keeps its type so that runCommandIn can tell it apart, and IllegalArgumentException becomes an
   * IOException.
   */
  public void execute(@NotNull Map parameters, final boolean wait,
                      final File workingDirectory, @NotNull Logger4 logger)
      throws IOException
  {
    final String[] commandLine = buildCommandLine(parameters);

    final Process p;
    try
    {
      log.debug("Starting command line in directory '" + workingDirectory + "'");
      p = Runtime.getRuntime().exec(commandLine, null, workingDirectory);
    }
    catch (FileNotFoundException e)
    {
      throw new FileNotFoundException(e.getLocalizedMessage());
    }
    catch (IOException e)
    {
      throw new IOException(e.getLocalizedMessage());
    }
    catch (IllegalArgumentException e)
    {
      throw new IOException(e.getLocalizedMessage());
    }

    ProcessStreams.attach(p, logger);

    // The exit value is only logged, so a nonzero exit still counts as success. The process is
    // destroyed in finally even when the wait is interrupted, and the interruption is rethrown as
    // an IOException.
    if (wait)
    {
      try
      {
        log.debug("Waiting for process");
        final int exitValue = p.waitFor();
        log.debug("Process result: " + exitValue);
      }
      catch (InterruptedException e)
      {
        throw new IOException(e.getLocalizedMessage());
      }
      finally
      {
        log.debug("Destroying process");
        p.destroy();
      }
    }
  }

  /**
   * Builds an array of the command followed by the expanded argument tokens. A null or blank
   * command is rejected with an IOException before anything else is done.
   */
  public String[] buildCommandLine(@NotNull Map parameters) throws IOException
  {
    if (TextUtil.trimToNull(this.command) == null)
    {
      throw new IOException("Command not specified.");
    }

    final List args = new ArrayList();

    // On macOS an absolute path ending in .app that is a directory is an application bundle. It is
    // therefore started as "/usr/bin/open -a <bundle>" rather than executed directly.
    if (Platform2.isMac() && this.command.startsWith("/") && this.command.endsWith(".app"))
    {
      final File file = new File(this.command);
      if (file.isDirectory())
      {
        if (log.isDebugEnabled())
        {
          log.debug("Mac .app/ detected: prefixing with 'open -a'");
        }

        args.add("/usr/bin/open");
        args.add("-a");
      }
    }

    args.add(this.command);

    // Only an exact, case-sensitive command of "cmd.exe" triggers escaping. The map is copied
    // first so the caller's map keeps the unescaped path, and only the file-path entry is
    // rewritten.
    if (Platform2.isWindows() && this.command.equals("cmd.exe"))
    {
      if (log.isDebugEnabled())
      {
        log.debug("Windows cmd.exe detected: escaping characters");
      }

      // escape arguments for Windows CMD
      final String filePathKey = ExternalToolDefinition.FILE_PATH.getKey();
      parameters = new HashMap(parameters);
      for (final Object key : new HashSet(parameters.keySet()))
      {
        if (filePathKey.equals(key))
        {
          final String value = (String) parameters.get(key);
          parameters.put(filePathKey, ExternalTool.escapeForCmd(value));
        }
      }
    }

    // split arguments
    final VariableExpander expander = new VariableExpander(parameters);
    try
    {
      // A template parse error becomes an IOException, which runCommandIn shows as a warning.
      args.addAll(expander.tokenize(getParameters()));
    }
    catch (ParseException e)
    {
      throw new IOException(e.getLocalizedMessage());
    }

    final String[] result = new String[args.size()];
    args.toArray(result);

    if (log.isDebugEnabled())
    {
      log.debug("command line (" + result.length + " entries):");
      for (int i = 0; i < result.length; i++)
      {
        log.debug(i + ": " + result[i]);
      }
    }

    if (result == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  /**
   * Escapes a value for the cmd.exe command line by prefixing special characters with a caret.
   *
   * @param command the command to escape
   * @return the escaped command
   */
  private static String escapeForCmd(final String command)
  {
    // Tabs serve as a temporary placeholder for carets, so the input must contain no tab.
    Diagnostics.check(!command.contains("\t"));

    // escape carets
    String result = command.replaceAll("\\^", "\t");

    // escape special characters of the command line
    for (char c : ExternalTool.SHELL_ESCAPE_CHARS)
    {
      // The regex "\c" matches c literally and the replacement yields "^c", so for example "a&b"
      // becomes "a^&b".
      result = result.replaceAll("\\" + c, "\\^\\" + c);
    }
    // Placeholder tabs become "^^", so an original "x^y" ends up as "x^^y".
    result = result.replaceAll("\t", "\\^^");

    // Spaces are escaped only when some other character changed. For example, "C:\My Files\a.txt"
    // is returned unchanged, but "C:\My Files\a&b.txt" becomes "C:\My^ Files\a^&b.txt".
    if (result.equals(command))
    {
      // no special characters included, nothing more to do
      return result;
    }

    // escape spaces as well
    return result.replaceAll(" ", "\\^ ");
  }

  /**
   * Stores the raw fields under the keys "command" and "parameters".
   */
  public void visit(@NotNull WritableSettings target)
  {
    target.setString("command", this.command);
    target.setString("parameters", this.parameters);
  }

  /**
   * Keys that are missing read back as null; getParameters later treats a null template as empty.
   */
  public void visit(@NotNull ReadableSettings target)
  {
    this.command = target.getString("command", (String) null);
    this.parameters = target.getString("parameters", (String) null);
  }
}
