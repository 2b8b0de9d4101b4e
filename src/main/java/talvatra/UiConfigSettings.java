/*
 * Holds the customisable directory, change-set and file popup menus and the tool bar, stored as an
 * XML "UiConfig" document. Each part is built lazily from ContextMenus defaults the first time its
 * getter runs, so a null field means "use the default". updateVersion drops all four parts when
 * the stored flag is missing or differs. load falls back to an empty instance on read errors.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class UiConfigSettings
implements Visitor
{
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.settings");

  /**
   * Last hasAnyDate value seen; null until updateVersion runs or a file supplies it.
   */
  private Boolean version;

  private MenuBuilder directoryPopupMenu;
  private MenuBuilder changeSetPopupMenu;
  private MenuBuilder filePopupMenu;
  private ToolBarStructure toolBar;

  /**
   * For the three caught failures, read and XML errors add the file to errors, while a missing
   * file is only logged. In each of these cases a fresh default object is returned, never null.
   */
  public static UiConfigSettings load(File settingsFile, Set errors) {
    if(settingsFile==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(errors==null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    try {
      XmlDocument document = XmlDocumentIo.loadFromFile(settingsFile);
      return (UiConfigSettings) XmlDocumentIo.toObject(document, createXmlMapping(), ObjectSetFactory.create());
    }
    catch (SettingsException e)
    {
      CommandErrorHandler.recordFailedFile(e, settingsFile, log, errors);
    }
    catch (XmlException e)
    {
      CommandErrorHandler.recordFailedFile(e, settingsFile, log, errors);
    }
    catch (FileNotFoundException e)
    {
      CommandErrorHandler.logMissingFile(e, settingsFile, log);
    }
    return new UiConfigSettings();
  }

  public static UiConfigSettings createDefault() {
    return new UiConfigSettings();
  }

  public static TypeIdMapper createMapping() {
    return createXmlMapping();
  }

  UiConfigSettings() {
  }

  public MenuBuilder getDirectoryPopupMenu() {
    if(directoryPopupMenu==null)
      directoryPopupMenu = ContextMenus.directoryMenu();
    return directoryPopupMenu;
  }

  public MenuBuilder getChangeSetPopupMenu() {
    if(changeSetPopupMenu==null)
      changeSetPopupMenu = ContextMenus.changeSetMenu();
    return changeSetPopupMenu;
  }

  public MenuBuilder getFilePopupMenu() {
    if(filePopupMenu==null)
      filePopupMenu = ContextMenus.fileMenu();
    return filePopupMenu;
  }

  public ToolBarStructure getToolBar() {
    if(toolBar==null)
      toolBar = ContextMenus.toolbarItems();
    return toolBar;
  }

  /**
   * Takes over the menus and the tool bar of other.
   */
  void copyFrom(UiConfigSettings other) {
    // Calls other's getters, so other also builds its defaults, and both objects then share the
    // same menu and tool bar instances.
    directoryPopupMenu = other.getDirectoryPopupMenu();
    changeSetPopupMenu = other.getChangeSetPopupMenu();
    filePopupMenu = other.getFilePopupMenu();
    toolBar = other.getToolBar();
  }

  public void save(File settingsFile)
  throws IOException {
    if(settingsFile==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    try {
      // The root element is named "UiConfig", matching the registry entry, so load can map the
      // document back.
      XmlDocument document = XmlDocumentIo.toDocument(this, "UiConfig", createXmlMapping());
      XmlDocumentIo.saveToFile(document, settingsFile, "UTF-8");
    } catch(SettingsException settingsException) {
      // A SettingsException is reported and not rethrown; IOExceptions are not caught here and
      // reach the caller.
      Diagnostics.reportException(settingsException);
    }
  }

  public void updateVersion(DatedLicense version) {
    if(version==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // menus and tool bar are rebuilt from their defaults when the license kind changes
    if(this.version==null || this.version.booleanValue()!=version.hasAnyDate())
    {
      // Example: the stored flag is false and the license now has a date, so true differs and all
      // four parts become null; the next getter calls rebuild them from ContextMenus.
      directoryPopupMenu = null;
      changeSetPopupMenu = null;
      filePopupMenu = null;
      toolBar = null;
    }
    // Recorded only after the check, so the comparison above uses the previous value.
    this.version = version.hasAnyDate();
  }

  private static TypeIdMapper createXmlMapping()
  {
    // Registers UiConfigSettings under "UiConfig" and lets MenuBuilder and ToolBarStructure add
    // their own node types.
    DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("UiConfig", UiConfigSettings.class, new UiConfigSettingsFactory());

    MenuBuilder.register(registry);
    ToolBarStructure.register(registry);

    return registry;
  }

  public void visit(WritableSettings settings) {
    if(settings==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Writes through the getters, so parts never touched are created and saved as their defaults.
    settings.setNode("directoryPopupMenu", getDirectoryPopupMenu());
    settings.setNode("changeSetPopupMenu", getChangeSetPopupMenu());
    settings.setNode("filePopupMenu", getFilePopupMenu());
    settings.setNode("toolBar2", getToolBar());
    settings.setBoolean("version", version);
  }

  public void visit(ReadableSettings settings)
  throws SettingsException {
    if(settings==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Missing entries come back null. The getters then recreate the default menus, and a null
    // version makes the next updateVersion reset all four parts.
    version = settings.getBoolean("version", (Boolean)null);

    directoryPopupMenu = (MenuBuilder) settings.getNode("directoryPopupMenu", (Visitor)null);
    changeSetPopupMenu = (MenuBuilder) settings.getNode("changeSetPopupMenu", (Visitor)null);
    filePopupMenu = (MenuBuilder) settings.getNode("filePopupMenu", (Visitor)null);
    toolBar = (ToolBarStructure) settings.getNode("toolBar2", (Visitor)null);
  }
}
