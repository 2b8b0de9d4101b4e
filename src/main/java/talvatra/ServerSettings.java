/*
 * Holds server-wide settings and reads and writes them as an XML document. load parses a file into
 * an instance through a registry that maps element names to factories, and falls back to a default
 * instance on a handled failure. save writes the instance back, and the two visit methods define
 * which fields the document carries. The drive-applicability and default-project settings are
 * created lazily on first access.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class ServerSettings implements Visitor {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.server");
  private final AppPreferences sessionStore;
  private DriveApplicabilitySettings driveSettings;

  /**
   * Null arguments are rejected. Parse and settings errors add the file to failedFiles, while a
   * missing file is only logged and is not added. Each of these failures returns a new instance
   * with default values.
   */
  public static ServerSettings load(File file, Set failedFiles, AppPreferences preferences) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }  else if (failedFiles == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }  else if (preferences == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      try {
        return (ServerSettings)XmlDocumentIo.toObjectByIds(XmlDocumentIo.loadFromFile(file), createSerializer(preferences), ObjectSetFactory.create());
      } catch (SettingsException ex) {
        CommandErrorHandler.recordFailedFile(ex, file, log, failedFiles);
      } catch (XmlException ex) {
        CommandErrorHandler.recordFailedFile(ex, file, log, failedFiles);
      } catch (FileNotFoundException ex) {
        CommandErrorHandler.logMissingFile(ex, file, log);
      }

      return new ServerSettings(preferences);
    }
  }

  /**
   * Maps the "ServerSettings" and "ServerDriveApplicabilities" element names to their factories
   * and merges in the project-settings registry, so nested project settings are read and written
   * too.
   */
  public static SettingsTypeRegistry createSerializer(AppPreferences preferences) {
    DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("ServerSettings", ServerSettings.class, new ServerSettingsFactory(preferences));
    registry.registerClassCreator("ServerDriveApplicabilities", DriveApplicabilitySettings.class, new DriveApplicabilityFactory());
    registry.mergeFrom(ProjectSettings.createRegistry(preferences));
    return registry;
  }

  /**
   * Defaults to true and keeps that value unless the document supplies its own.
   */
  private boolean checkForStatusCacheNeeded = true;
  private long lastRevision;
  private ProjectSettings defaultProjectSettings;
  private boolean closeOutputOnSuccess;

  ServerSettings(AppPreferences sessionStore) {
    this.sessionStore = sessionStore;
  }

  public DriveApplicabilitySettings getDriveApplicabilitySettings() {
    if (this.driveSettings == null) {
      this.driveSettings = new DriveApplicabilitySettings();
    }

    return this.driveSettings;
  }

  public boolean isCheckForStatusCacheNeeded() {
    return this.checkForStatusCacheNeeded;
  }

  public void setCheckForStatusCacheNeeded(boolean checkForStatusCacheNeeded) {
    this.checkForStatusCacheNeeded = checkForStatusCacheNeeded;
  }

  public long getLastRevision() {
    return this.lastRevision;
  }

  public void setLastRevision(long lastRevision) {
    this.lastRevision = lastRevision;
  }

  public ProjectSettings getDefaultProjectSettings() {
    if (this.defaultProjectSettings == null) {
      this.defaultProjectSettings = new ProjectSettings(this.sessionStore);
    }

    return this.defaultProjectSettings;
  }

  public boolean isCloseOutputOnSuccess() {
    return this.closeOutputOnSuccess;
  }

  public void setCloseOutputOnSuccess(boolean closeOutputOnSuccess) {
    this.closeOutputOnSuccess = closeOutputOnSuccess;
  }

  /**
   * A SettingsException is reported instead of thrown, so only an IOException reaches the caller.
   */
  public void save(File file) throws IOException {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      try {
        XmlDocumentIo.saveToFile(XmlDocumentIo.toDocumentByIds(this, "TalvaTra-Server-Settings", createSerializer(this.sessionStore)), file, "UTF-8");
      } catch (SettingsException ex) {
        Diagnostics.reportException(ex);
      }

    }
  }

  @Override
   public void visit(WritableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      settings.setNode("driveApplicabilitySettings", this.driveSettings);
      settings.setBoolean("closeOutputOnSuccess", this.closeOutputOnSuccess);
      // The stored key is checkForStatusCacheNeedsConfiguration, not the field name; the reading
      // side uses the same key.
      settings.setBoolean("checkForStatusCacheNeedsConfiguration", this.checkForStatusCacheNeeded);
      settings.setNode("defaultProjectSettings", this.defaultProjectSettings);
    }
  }

  @Override
   public void visit(ReadableSettings settings) throws SettingsException {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Each getter receives the current value as its default, so an entry missing from the
      // document leaves its field unchanged.
      this.driveSettings = (DriveApplicabilitySettings)settings.getNode("driveApplicabilitySettings", this.driveSettings);
      this.closeOutputOnSuccess = settings.getBoolean("closeOutputOnSuccess", this.closeOutputOnSuccess);
      this.checkForStatusCacheNeeded = settings.getBoolean("checkForStatusCacheNeedsConfiguration", this.checkForStatusCacheNeeded);
      this.defaultProjectSettings = (ProjectSettings)settings.getNode("defaultProjectSettings", this.defaultProjectSettings);
    }
  }
}
