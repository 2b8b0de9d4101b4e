/*
 * Describes one configured external tool: a name, an optional keystroke, a file pattern, an
 * optional files-or-directories restriction, and the ExternalTool that launches it. setFilePattern
 * keeps a case-normalized matcher in step with the pattern, and matches uses that matcher, the
 * restriction and the launcher to decide whether the tool applies to an entry. Both visit methods
 * persist these settings. Reading them back rebuilds the matcher, and when no launcher node is
 * stored it can derive one from the systemOpenOrEdit and systemEdit flags.
 */
package talvatra;

import com.miratra.app.gui.StringUtil;
import lombok.SneakyThrows;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.jetbrains.annotations.NotNull;

public final class ExternalToolDefinition
    implements Visitor
{
  /**
   * Variables usable in parameter templates; FILE_PATH's key is also how ExternalTool finds the
   * path in its parameter map.
   */
  public static final ResourceEntry FILE_PATH = new ResourceEntry("filePath", "File or Directory Path");
  public static final ResourceEntry FILE_URI = new ResourceEntry("fileUri", "File or Directory URI");
  public static final ResourceEntry ENCODING = new ResourceEntry("encoding", "Encoding");

  private String name;
  private String filePattern;
  private Boolean forFilesNotDirectories;
  private ExternalTool fileStarter;
  /**
   * Transient, so it is not kept with the other fields; setFilePattern rebuilds it. Until a
   * pattern is set it stays null and matches returns false.
   */
  private transient Filter filePatternMatcher;
  private boolean useForOpen;
  private KeyStroke keyStroke;

  public String getName()
  {
    return this.name;
  }

  public void setName(final String name)
  {
    this.name = name;
  }

  public KeyStroke getKeyStroke()
  {
    return this.keyStroke;
  }

  public void setKeyStroke(KeyStroke keyStroke)
  {
    this.keyStroke = keyStroke;
  }

  public String getFilePattern()
  {
    return this.filePattern;
  }

  /**
   * A null pattern becomes "*", which getFilePatternLabel shows as "All". The matcher is built
   * from the case-normalized pattern, with ',' given as the separator character.
   */
  public void setFilePattern(String pattern)
  {
    if (pattern == null)
    {
      pattern = "*";
    }

    this.filePattern = pattern;
    this.filePatternMatcher = new PatternFilter(StringUtil.normalizeCase(pattern), ',');
  }

  /**
   * Creates the launcher on first use, with the file-path variable as its template. matches reads
   * the field directly, so it returns false until this getter or visit has supplied a launcher.
   */
  public ExternalTool getFileStarter()
  {
    if (this.fileStarter == null)
    {
      this.fileStarter = new ExternalTool();
      this.fileStarter.setParameters(ExternalToolDefinition.FILE_PATH.getDisplayName());
    }

    return this.fileStarter;
  }

  public Boolean getForFilesNotDirectories()
  {
    return this.forFilesNotDirectories;
  }

  public void setForFilesNotDirectories(Boolean forFilesNotDirectories)
  {
    this.forFilesNotDirectories = forFilesNotDirectories;
  }

  public boolean isUseForOpen()
  {
    return this.useForOpen;
  }

  public void setUseForOpen(boolean useForOpen)
  {
    this.useForOpen = useForOpen;
  }

  public String getDisplayName()
  {
    final StringBuilder sb = new StringBuilder();
    sb.append(getFileStarter().getCommand());

    final String parameters = getFileStarter().getParameters();
    if (parameters.length() > 0)
    {
      sb.append(" ");
      sb.append(parameters);
    }

    return sb.toString();
  }

  /**
   * All checks must pass: a matcher exists and accepts the input, a launcher exists, and the
   * restriction fits. A null restriction accepts both kinds; for example, a restriction of TRUE
   * with file=false returns false.
   */
  public boolean matches(String input, boolean file)
  {
    if (this.filePatternMatcher == null)
    {
      return false;
    }
    if (!this.filePatternMatcher.matches(input))
    {
      return false;
    }
    if (this.fileStarter == null)
    {
      return false;
    }
    return getForFilesNotDirectories() == null || (getForFilesNotDirectories().booleanValue() == file);
  }

  /**
   * A leading "*" marks a tool that is used for opening.
   */
  public String getLabel()
  {
    final StringBuilder sb = new StringBuilder();

    if (this.useForOpen)
    {
      sb.append("*");
    }

    sb.append(this.name);

    return sb.toString();
  }

  /**
   * For example, pattern "*" with a restriction of FALSE gives "All directories", and a null
   * restriction adds no suffix.
   */
  public String getFilePatternLabel()
  {
    final StringBuilder sb = new StringBuilder();

    if ("*".equals(this.filePattern))
    {
      sb.append("All");
    }
    else
    {
      sb.append(this.filePattern);
    }

    if (this.forFilesNotDirectories != null)
    {
      sb.append(' ');
      sb.append(getForFilesNotDirectories().booleanValue() ? "files" : "directories");
    }

    return sb.toString();
  }

  public void visit(@NotNull WritableSettings target)
  {
    target.setString("name", this.name);
    target.setString("keystroke", this.keyStroke != null ? this.keyStroke.toString() : null);
    target.setBoolean("useForOpen", this.useForOpen);
    target.setString("filePattern", this.filePattern);
    target.setNode("fileStarter", this.fileStarter);
    target.setBoolean("forFilesNotDirectories", this.forFilesNotDirectories);
  }

  @SneakyThrows
  public void visit(@NotNull ReadableSettings source)
  {
    this.name = source.getString("name", (String) null);
    final String keyStrokeText = source.getString("keystroke", (String) null);
    try
    {
      this.keyStroke = keyStrokeText != null ? KeyStroke.getInstance(keyStrokeText) : null;
    }
    catch (ParseException e)
    {
      throw new SettingsLookupException("Could not parse " + keyStrokeText);
    }
    // When a value is absent, useForOpen defaults to true and the files-only restriction to TRUE.
    // setFilePattern is called rather than assigning the field, so the matcher is rebuilt even for
    // a missing pattern.
    this.useForOpen = source.getBoolean("useForOpen", true);
    this.setFilePattern(source.getString("filePattern", (String) null));
    this.fileStarter = (ExternalTool) source.getNode("fileStarter", null);

    // A launcher is derived only when none is stored and systemOpenOrEdit is true. systemEdit
    // selects the command "edit"; otherwise the platform opener from ExternalTool.open is used.
    if (this.fileStarter == null && source.getBoolean("systemOpenOrEdit", false))
    {
      // no file starter stored: derive one from the system edit/open flags
      final ExternalTool externalTool = getFileStarter();
      if (source.getBoolean("systemEdit", false))
      {
        externalTool.setCommand("edit");
      }
      else
      {
        externalTool.open();
      }
    }

    this.forFilesNotDirectories = source.getBoolean("forFilesNotDirectories", Boolean.TRUE);
  }
}
