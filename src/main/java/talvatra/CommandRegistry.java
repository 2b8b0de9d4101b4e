package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages menu entries.
 */
final class CommandRegistry
{
  /**
   * The command keys in the order of addition.
   */
  private final List commandKeys;

  /**
   * The command entries mapped by key, the values are CommandEntry items.
   */
  private final Map entries;

  /**
   * The projects to compute menu state for.
   */
  private final ProjectList projects;

  /**
   * Creates a new CommandRegistry.
   *
   * @param projects the projects to compute menu state for
   */
  public CommandRegistry(ProjectList projects)
  {
    // Keys are kept in a list to preserve registration order for the menu, since the map has no
    // order.
    this.commandKeys = new ArrayList();
    this.entries = new HashMap();
    this.projects = projects;
  }

  /**
   * Adds a new command entry.
   *
   * @param key    the command key
   * @param action the command action
   * @param label  the command label
   * @param group  the command submenu
   */
  public void add(String key, ActionHandler action, String label, String group)
  {
    commandKeys.add(key);
    entries.put(key, new CommandEntry(action, key, label, group));
  }

  /**
   * Returns the command action for a key.
   *
   * @param key the command key
   * @return the action or <code>null</code> if no action exists for that key
   */
  public ActionHandler find(String key)
  {
    final CommandEntry commandEntry = (CommandEntry) entries.get(key);
    return commandEntry != null ? commandEntry.getAction() : null;
  }

  /**
   * Builds the menu items.
   *
   * @param status the paths
   * @return the lines
   */
  public List buildMenu(StatusCache status)
  {
    // Menu output is a list of tab separated lines; each group header carries the number of lines
    // that follow it.
    List quickCommands = new ArrayList();
    Set relevantCommands = new HashSet();
    List groups = new ArrayList();
    Map groupCommands = new HashMap();

    List commands = commandKeys;
    for (String key : (List<String>) commands)
    {
      CommandEntry entry = (CommandEntry) entries.get(key);
      Diagnostics.checkNotNull(entry);

      AutoRunMode mode = entry.getAction().getState(status);
      // Skipped commands are left out entirely; NO commands are listed but marked disabled.
      if (mode == AutoRunMode.SKIP)
      {
        continue;
      }
      if (mode != AutoRunMode.NO)
      {
        relevantCommands.add(entry);
      }

      String group = entry.getGroup();
      // Groups appear in the order their first command was registered.
      if (!groups.contains(group))
      {
        groups.add(group);
      }
      List commandList = (List) groupCommands.get(group);
      if (commandList == null)
      {
        commandList = new ArrayList();
        groupCommands.put(group, commandList);
      }
      commandList.add(entry);

      if (mode == AutoRunMode.QUICK)
      {
        quickCommands.add(entry);
      }
    }

    List lines = new ArrayList();

    // The open-project entry is added to the quick commands only for a single directory that is a
    // project root.
    boolean showOpen = status.hasOnlyDirectories() && isInProject(projects, status.getSingleFile());

    // The header count must match the entries below it, so the extra open entry is counted too.
    final int quickCount = quickCommands.size() + (showOpen ? 1 : 0);
    if (quickCount > 0)
    {
      lines.add("quick-commands" + '\t' + quickCount);
      for (Object quickCommand : quickCommands)
      {
        CommandEntry commandEntry = (CommandEntry) quickCommand;
        lines.add(
            commandEntry.getKey() + '\t' + commandEntry.getLabel() + '\t' + true);
      }
      if (showOpen)
      {
        addOpenProject(lines);
      }
    }

    // The count includes every group plus one for the trailing launch group.
    lines.add("group" + '\t' + (groups.size() + 1) + '\t' + "talvatra" + '\t' + "TalvaTra");

    for (Object group1 : groups)
    {
      String group = (String) group1;
      List commandList = (List) groupCommands.get(group);

      // A group is only created when a command is added to it, so it never has fewer than one.
      Diagnostics.check(commandList.size() >= 1);
      lines.add("group" + '\t' + commandList.size() + '\t' +
          group.toLowerCase() + '\t' + group);

      for (Object aCommandList : commandList)
      {
        CommandEntry item = (CommandEntry) aCommandList;
        lines.add(item.getKey() + '\t' + item.getLabel() + '\t' +
            relevantCommands.contains(item));
      }
    }

    lines.add("group" + '\t' + 1 + '\t' + "launch" + '\t' + "Launch");
    if (canOpenFrame(status))
    {
      addOpenProject(lines);
    }
    else
    {
      lines.add("open-frame" + '\t' + "Open TalvaTra" + '\t' + true);
    }

    return lines;
  }

  /**
   * Returns true if the selection is not only directories or its single directory is unversioned.
   *
   * @return true if the selection is not only directories or its single directory is unversioned
   */
  private boolean canOpenFrame(StatusCache status)
  {
    // Selections that are not only directories can always open a frame.
    if (!status.hasOnlyDirectories())
    {
      return true;
    }

    File f = status.getSingleFile();
    // A single versioned directory is not offered here; a missing single path returns false.
    return f != null && status.getFileState(f).isUnversioned();
  }

  /**
   * Adds the "Open Project" menu label.
   *
   * @param lines the line collection to add to
   */
  private static void addOpenProject(List lines)
  {
    lines.add("open-frame" + '\t' + "Open Project" + '\t' + true);
  }

  /**
   * Returns <code>true</code> if a file is inside the workspace projects.
   *
   * @param projects the project list
   * @param file     the file or <code>null</code>
   * @return <code>true</code> if a file is inside the workspace projects
   */
  private static boolean isInProject(final ProjectList projects, final File file)
  {
    if (file == null)
    {
      return false;
    }
    WorkingCopyProject project = ProjectLookup.findMatchingRoot(projects, file);
    if (project == null)
    {
      return false;
    }
    // True only when the file is itself one of the project roots, not merely inside one.
    return project.getRoots().getFiles().contains(file);
  }
}
