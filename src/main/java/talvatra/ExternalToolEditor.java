/*
 * Builds a command chooser and an arguments field on an SWT parent, validates them, and copies
 * their values to and from an ExternalTool. The required-variables set given to the constructor
 * drives validate. populateVariables stores the current variable list, which both the arguments
 * menu and the VariableProposalProvider completion read. load and setValues fill the fields; save
 * copies them back unchecked, while saveChecked first requires an existing executable.
 * getParameterList, checkAllRequired and checkOneRequired parse the arguments text to check which
 * variables are used.
 */
package talvatra;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class ExternalToolEditor
    implements DialogListener2
{
  private final FileChooser commandField;
  private final RegexHelper variablesField;
  private final Set variables;
  /**
   * Package-private so that VariableProposalProvider can read it. It is null until
   * populateVariables runs, and until then completion offers nothing.
   */
  Collection currentVariables;

  /**
   * Windows limits the chooser to .exe and .bat files; other platforms pass no filter.
   */
  public static FileDialogs createExecutableChooser()
  {
    TokenizedPath filter = null;
    if (Platform2.isWindows())
    {
      filter = new TokenizedPath("Executables (*.exe, *.bat)", "*.exe;*.bat");
    }
    return FileDialogs.create(filter, null, UiStrings2.getSelectFileTitle());
  }

  public ExternalToolEditor(@NotNull final Set variables, @NotNull final String commandLabel, @NotNull DialogHost owner,
                            Composite parent)
  {
    this.variables = variables;

    this.commandField = FileChooser.create(commandLabel, createExecutableChooser(), owner, parent);
    this.commandField.getTextField().setVisibleWidth(20);
    this.variablesField = new RegexHelper(ExternalToolTexts.getArgumentsLabel(), "Variables", parent);

    // add auto completion for variables
    ContentAssist.install(((SingleLineTextField) this.variablesField.getEditor()).getTextWidget(), new VariableProposalProvider(this));
  }

  /**
   * Runs for the editors registered in bindListeners. When required variables exist, the arguments
   * must contain each one's display name as plain text, anywhere in the value. With no required
   * variables, any value is accepted.
   */
  public void validate(@NotNull AbstractEditor editor) throws DialogException
  {
    if (editor == this.commandField.getTextField())
    {
      if (this.commandField.isEmpty())
      {
        throw new DialogException(ExternalToolTexts.getSelectCommandHint());
      }
    }
    else if (editor == this.variablesField.getEditor())
    {
      if (this.variables.size() > 0)
      {
        final String value = this.variablesField.getValue();
        if (value == null)
        {
          throw new DialogException(ExternalToolTexts.getRequiredArgumentsHint(this.variables.size()));
        }

        for (final Iterator it = this.variables.iterator(); it.hasNext();)
        {
          final ResourceEntry variable = (ResourceEntry) it.next();
          if (!value.contains(variable.getDisplayName()))
          {
            throw new DialogException(ExternalToolTexts.getAllRequiredMessage(this.variables));
          }
        }
      }
    }
  }

  public FileChooser getCommandField()
  {
    return this.commandField;
  }

  public RegexHelper getVariablesField()
  {
    return this.variablesField;
  }

  public void setEditable(final boolean editable)
  {
    this.commandField.setEditable(editable);
    this.variablesField.setEditable(editable);
  }

  public void load(ExternalTool externalTool)
  {
    this.commandField.setValue(externalTool.getCommand());
    this.variablesField.setValue(externalTool.getParameters());
  }

  public void applyLayout(final BindingContext context)
  {
    this.commandField.applyLayout(context);
    this.variablesField.applyLayout(context);
  }

  /**
   * An empty command is reported first. The result lists the variables the arguments text uses,
   * and a parse error is reported on the arguments field.
   */
  public List getParameterList() throws InvalidFieldException
  {
    if (this.commandField.isEmpty())
    {
      throw new InvalidFieldException(this.commandField.getTextField(),
          ExternalToolTexts.getEmptyCommandMessage(),
          ExternalToolTexts.getSelectCommandHint());
    }

    final String value = this.variablesField.getText();
    List parameters;
    try
    {
      parameters = VariableExpander.findVariables(value);
    }
    catch (ParseException e)
    {
      throw new InvalidFieldException(this.variablesField.getEditor(),
          "Parameters definition is invalid.",
          e.getMessage());
    }

    if (parameters == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return parameters;
  }

  /**
   * Collects the required variables' values, then removes every variable the arguments use.
   * Anything left over means a required variable is missing.
   */
  public void checkAllRequired(Set variables) throws InvalidFieldException
  {
    final List parameters = getParameterList();

    final Set values = new HashSet(variables.size());
    ResourceEntry.collectValues(variables, false, values);
    values.removeAll(parameters);
    if (values.size() > 0)
    {
      throw new InvalidFieldException(this.variablesField.getEditor(),
          ExternalToolTexts.getMissingArgumentMessage(),
          ExternalToolTexts.getAllRequiredMessage(variables));
    }
  }

  /**
   * Passes when the given parameters share at least one element with the variables' values,
   * because removeAll returns true only if it removed something. It works on a copy so that the
   * caller's list is untouched.
   */
  public void checkOneRequired(Collection variables, List parameters) throws InvalidFieldException
  {
    final Set values = new HashSet(variables.size());
    ResourceEntry.collectValues(variables, false, values);
    if (!new ArrayList(parameters).removeAll(values))
    {
      throw new InvalidFieldException(this.variablesField.getEditor(),
          ExternalToolTexts.getMissingArgumentMessage(),
          ExternalToolTexts.getOneRequiredMessage(variables));
    }
  }

  public void save(ExternalTool externalTool)
  {
    externalTool.setCommand(this.commandField.getValue());
    externalTool.setParameters(this.variablesField.getValue());
  }

  /**
   * Unlike save, this rejects a missing command file and one that isExecutable does not accept,
   * before anything is written.
   */
  public void saveChecked(ExternalTool externalTool) throws InvalidFieldException
  {
    final File commandFile = this.commandField.getFile();
    if (commandFile == null)
    {
      throw new InvalidFieldException(this.commandField.getTextField(),
          ExternalToolTexts.getEmptyCommandMessage(),
          ExternalToolTexts.getSelectCommandHint());
    }

    if (!isExecutable(commandFile))
    {
      throw new InvalidFieldException(this.commandField.getTextField(),
          ExternalToolTexts.getNotFileMessage(),
          ExternalToolTexts.getAddArgumentsHint());
    }

    externalTool.setCommand(this.commandField.getValue());
    externalTool.setParameters(this.variablesField.getValue());
  }

  public void bindListeners(BindingRegistry observer)
  {
    observer.register(this.commandField.getTextField(), this);
    observer.register(this.variablesField.getEditor(), this);
  }

  /**
   * Rebuilds the arguments field's menu on each call. A null entry becomes a separator, and the
   * same list feeds completion.
   */
  public void populateVariables(@NotNull Shell shell, Collection variables)
  {
    this.currentVariables = variables;

    // null entries stand for separators
    final MenuBuilder sb = new MenuBuilder(false, shell);
    for (final Iterator it = this.currentVariables.iterator(); it.hasNext();)
    {
      final ResourceEntry variable = (ResourceEntry) it.next();
      if (variable == null)
      {
        sb.addSeparator();
      }
      else
      {
        variable.appendTo(sb, this.variablesField);
      }
    }
    this.variablesField.setMenu(sb.build());
  }

  public void setValues(final String command, final String parameters)
  {
    this.commandField.setValue(command);
    this.variablesField.setValue(parameters);
  }

  /**
   * An absolute path must be a regular file, or on macOS a directory ending in .app. A relative
   * path is resolved against each PATH directory in order, and the first existing match decides.
   * For example, with PATH "/a:/b", if "/a/tool" is a directory the result is false even when
   * "/b/tool" is a file.
   */
  private boolean isExecutable(@NotNull File f)
  {
    if (f.isAbsolute())
    {
      if (f.isFile())
      {
        return true;
      }

      if (Platform2.isMac() && f.getName().endsWith(".app") && f.isDirectory())
      {
        return true;
      }

      return false;
    }

    final String binPath = System.getenv("PATH");
    if (binPath == null)
    {
      return false;
    }

    for (final Iterator it = TextUtil.split(binPath, File.pathSeparator, false).iterator(); it.hasNext();)
    {
      final File dir = new File((String) it.next());
      if (!dir.isDirectory())
      {
        continue;
      }

      final File test = new File(dir, f.getPath());
      if (test.exists())
      {
        return test.isFile();
      }
    }

    return false;
  }
}
