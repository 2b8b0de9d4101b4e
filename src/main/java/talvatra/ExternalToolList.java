/*
 * Holds the ordered list of external tool definitions, persists it as an XML document with the
 * root name "Tools", and seeds it with platform defaults and discovered tools. load and save share
 * the serializer from createSerializer, and the visit methods move the list in and out of
 * settings. findTool scans the list in order, so the positions chosen by addTools decide which
 * matching tool wins.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.StringUtil;

public final class ExternalToolList implements Visitor {

  private static final Logger3 LOG = LoggerFactory3.getLogger("sc.tools");

  /**
   * Starts from an empty list, so on any of the caught errors an empty list comes back instead of
   * an exception. Read errors go to the handler together with loadErrors, and a missing file is
   * reported without it.
   */
  public static ExternalToolList load(@NotNull File file, @NotNull Set loadErrors) {
    ExternalToolList result = new ExternalToolList();

    try {
      final XmlDocument oldFile = XmlDocumentIo.loadFromFile(file);
      result = (ExternalToolList)XmlDocumentIo.toObject(oldFile, createSerializer(), ObjectSetFactory.create());

    } catch (SettingsException err) {
      FileErrorHandler.handleReadError(err, file, LOG, loadErrors);
    } catch (XmlException err) {
      FileErrorHandler.handleReadError(err, file, LOG, loadErrors);
    } catch (FileNotFoundException err) {
      FileErrorHandler.reportMissingFile(err, file, LOG);
    }

    return result;
  }

  /**
   * The name "Tools" must match the root name used by save, or a saved file would not map back to
   * this class.
   */
  @NotNull
  public static TypeIdMapper createSerializer() {
    final DefaultRegistry default_r = new DefaultRegistry();

    default_r.registerClassCreator("Tools", ExternalToolList.class, new ExternalToolListFactory());
    default_r.mergeFrom(ExternalToolSerializer.create());

    return default_r;
  }

  private final ObservableList tools = new ObservableList();

  public ExternalToolList() {
  }

  /**
   * All external tools.
   */
  public ObservableList getTools() {
    return tools;
  }

  /**
   * Normalizes the name's case, then returns the first tool marked for opening that matches it, or
   * null when none does.
   */
  @Nullable
  public ExternalToolDefinition findTool(@Nullable String fileOrDirectoryName, boolean forFiles) {
    fileOrDirectoryName = StringUtil.normalizeCase(fileOrDirectoryName);
    for (Iterator i = tools.iterator(); i.hasNext();) {
      ExternalToolDefinition tool = (ExternalToolDefinition)i.next();
      if (tool.isUseForOpen()) {
        if (tool.matches(fileOrDirectoryName, forFiles)) {
          return tool;
        }
      }
    }
    return null;
  }

  /**
   * Saves the list of tools into the given file.
   * @param file the file to save into.
   * @throws IOException in case of an I/O error while saving this {@link ExternalToolList list}.
   */
  public void save(@NotNull File file) throws IOException {
    // Only I/O errors reach the caller; a settings error during conversion is reported and
    // swallowed.
    try {
      final XmlDocument doc = XmlDocumentIo.toDocument(this, "Tools", createSerializer());
      XmlDocumentIo.saveToFile(doc, file, "UTF-8");
    } catch (SettingsException err) {
      Diagnostics.reportException(err);
    }
  }

  /**
   * Adds the default tools if the list is empty, then the discovered external tools at the front.
   *
   * @param discoveredTools external tools as discovered. May be empty, but not {@code null}.
   * @param selection       the directory opener settings. May be {@code null}.
   */
  public void addTools(@NotNull List discoveredTools, @Nullable TargetSelection selection) {
    // Defaults are added only to an empty list, so a loaded user list is not seeded again.
    if (tools.isEmpty()) {
      addDefaultTools();
    }

    if (selection != null && selection.getDirectoryCommand() != null) {
      final String dirString = selection.getDirectoryCommand().getDirectory();
      if (dirString != null) {
        String template = selection.getDirectoryCommand().getTemplate();
        // The directory placeholder is rewritten into the file path placeholder, and the duplicate
        // check below compares the rewritten text.
        template = template.replace(TargetSelection.DIRECTORY_PATH.getDisplayName(), ExternalToolDefinition.FILE_PATH.getDisplayName());

        if (!containsTool(dirString, template)) {
          tools.add(0, createTool("Open Directory", dirString, template, Boolean.FALSE));
        }
      }
    }

    // Discovered tools go in at 0, 1, 2, ..., so they keep their own order and land before the
    // directory tool and all existing tools. A tool whose command and parameters are already
    // present, including one added earlier in this loop, is skipped.
    int insertIdx = 0;
    for (Iterator i = discoveredTools.iterator(); i.hasNext();) {
      ExternalToolDefinition tool = (ExternalToolDefinition)i.next();

      final ExternalTool starter = tool.getFileStarter();
      final String command = starter.getCommand();

      if (containsTool(command, starter.getParameters())) {
        continue;
      }

      // An unnamed tool is named after its command's last path segment: C:\Apps\Viewer.exe becomes
      // C:/Apps/Viewer.exe, then Viewer.exe, and on Windows "Open Viewer"; a trailing slash is
      // dropped first, so /opt/viewer/ gives "Open viewer".
      if (tool.getName() == null && command != null) {
        String name = command.replace('\\', '/');
        if (name.endsWith("/")) {
          name = name.substring(0, name.length() - 1);
        }
        final int idx = name.lastIndexOf('/');
        if (idx >= 0) {
          name = name.substring(idx + 1, name.length());
        }
        if (Platform2.isWindows() && name.toLowerCase().endsWith(".exe")) {
          name = name.substring(0, name.length() - ".exe".length());
        }
        tool.setName("Open " + name);
      }

      tools.add(insertIdx++, tool);
    }
  }

  /**
   * The first default is an "Open File" tool with no command; the rest depend on the platform.
   */
  private void addDefaultTools() {
    final ExternalToolDefinition fileTool = createTool("Open File", Boolean.TRUE);
    fileTool.getFileStarter().open();

    tools.add(fileTool);

    if (Platform2.isWindows()) {
      tools.add(createTool("Open in Explorer", "explorer.exe", "/e, " + ExternalToolDefinition.FILE_PATH.getDisplayName(), Boolean.FALSE));
      tools.add(createTool("Open in Terminal", "cmd.exe", "/k start /d " + ExternalToolDefinition.FILE_PATH.getDisplayName(), Boolean.FALSE));

      tools.add(createTool("Reveal in Explorer", "explorer.exe", "/select, " + ExternalToolDefinition.FILE_PATH.getDisplayName(), null));
    } else if (Platform2.isMac()) {
      tools.add(createTool("Reveal in Finder", "/usr/bin/open", "--reveal " + ExternalToolDefinition.FILE_PATH.getDisplayName(), null));
      tools.add(createTool("Open in Terminal", "/usr/bin/open", "-b com.apple.Terminal " + ExternalToolDefinition.FILE_PATH.getDisplayName(),
                           Boolean.FALSE));
    } else if (Platform2.isLinux()) {
      tools.add(createTool("Reveal in Nautilus", "nautilus", ExternalToolDefinition.FILE_URI.getDisplayName(), null));

      // Only offered if the terminal is installed
      final String file = "/usr/bin/gnome-terminal";
      if (new File(file).isFile()) {
        tools.add(createTool("Open Terminal", file, "--working-directory " + ExternalToolDefinition.FILE_PATH.getDisplayName(), Boolean.FALSE));
      }
    }
  }

  /**
   * Each created tool is marked for opening with pattern "*"; forFiles is passed through as given,
   * including null.
   */
  private ExternalToolDefinition createTool(final String name, Boolean forFiles) {
    final ExternalToolDefinition tool = new ExternalToolDefinition();
    tool.setName(name);
    tool.setUseForOpen(true);
    tool.setFilePattern("*");
    tool.setForFilesNotDirectories(forFiles);
    return tool;
  }

  private ExternalToolDefinition createTool(final String name, final String command, final String parameters, Boolean forFiles) {
    final ExternalToolDefinition tool = createTool(name, forFiles);
    tool.getFileStarter().setCommand(command);
    tool.getFileStarter().setParameters(parameters);
    return tool;
  }

  /**
   * A duplicate means equal command and equal parameters; names are ignored.
   */
  private boolean containsTool(String command, String parameters) {
    for (Iterator i = tools.iterator(); i.hasNext();) {
      ExternalToolDefinition tool = (ExternalToolDefinition)i.next();

      final ExternalTool starter = tool.getFileStarter();
      if (CompareUtils.equal(starter.getCommand(), command) && CompareUtils.equal(starter.getParameters(), parameters)) {
        return true;
      }
    }
    return false;
  }

  public void visit(@NotNull WritableSettings out) {
    out.setNodeCollection("tools", tools);
  }

  /**
   * Both directions use the key "tools"; reading goes into the final list that getTools returns
   * rather than replacing it.
   */
  public void visit(@NotNull ReadableSettings in) {
    in.getObjectCollection("tools", tools);
  }
}
