/*
 * Supplies the fixed English labels and validation messages for the external-tool editor, with
 * helpers that pluralize wording according to a count.
 */
package talvatra;

import java.util.Collection;

public final class ExternalToolTexts
{
  public static String getCommandLabel()
  {
    return "Command";
  }

  public static String getArgumentsLabel()
  {
    return "Arguments";
  }

  public static String getEmptyCommandMessage()
  {
    return "The Command input field must not be empty!";
  }

  public static String getSelectCommandHint()
  {
    return "Select the command which should be invoked.";
  }

  public static String getNotFileMessage()
  {
    return "The specified command is no file.";
  }

  public static String getAddArgumentsHint()
  {
    return "Be sure to add arguments to the appropriate input field.";
  }

  /**
   * For example, a count of 0 ends at "command.", 1 adds ", especially the required variable", and
   * 2 adds "variables".
   */
  public static String getRequiredArgumentsHint(int requiredVariableCount)
  {
    final StringBuilder builder = new StringBuilder();
    builder.append("Specify the necessary arguments for the command");
    if (requiredVariableCount > 0)
    {
      builder.append(", especially the required variable");
      if (requiredVariableCount > 1)
      {
        builder.append("s");
      }
    }
    builder.append(".");
    return builder.toString();
  }

  public static String getMissingArgumentMessage()
  {
    return "At least one required argument is missing.";
  }

  public static String getAllRequiredMessage(Collection variables)
  {
    return buildVariableMessage(variables, "The Arguments require the variable");
  }

  public static String getOneRequiredMessage(Collection variables)
  {
    return buildVariableMessage(variables, "The Arguments require one of the variable");
  }

  public static String getMustUseMessage(Collection variables)
  {
    return buildVariableMessage(variables, "You must use the variable");
  }

  /**
   * Requires a non-empty collection, which Diagnostics.check enforces. The label gains an "s" for
   * more than one variable, and each variable then appears by display name through
   * VariableLabelConverter.
   */
  private static String buildVariableMessage(final Collection variables, final String label)
  {
    Diagnostics.check(variables.size() > 0);

    final StringBuilder builder = new StringBuilder();
    builder.append(label);
    if (variables.size() > 1)
    {
      builder.append('s');
    }
    builder.append(' ');
    TextUtil.appendCollectionWith(variables, builder, new VariableLabelConverter());
    builder.append(".");
    return builder.toString();
  }
}
