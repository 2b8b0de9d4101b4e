/*
 * Loads every settings store from its file under the settings directory, in an order where each
 * store receives the stores it depends on, then upgrades old settings. The getters hand out those
 * same loaded objects. save writes all stores back in a fixed order, while each single save method
 * writes one file. apply passes a license on to the layouts, the project list and the UI config.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Set;

/**
 * A facade for all persistent settings files and their settings objects.
 */

public final class SettingsManager {
    private final AcceleratorPreferences accelerators;
    private final LogCacheStore logCache;
    private final NotificationStore notifications;
    private final PasswordStore passwords;
    private final AppPreferences settings;
    private final ProjectDefaults projectDefaults;
    private final ProjectList projects;
    private final RepositoryProfiles repositories;
    private final ServerSettings server;
    private final TransactionStore transactions;
    private final LayoutRegistry tagBranchLayouts;
    private final TransactionFrameStore transactionsFrame;
    private final UiConfigSettings uiConfig;
    private final UiSettings uiSettings;
    private final RevisionPanelModelSettings revisionModel;
    private final ExternalToolList tools;
    private final ProjectDirs settingsDirectory;

    /**
     * Both arguments must be non-null, and the set of license codes goes to the loader of every
     * file-backed store.
     */
    public SettingsManager(ProjectDirs settingsDirectory, Set supportedLicenseCodes) {
        if (settingsDirectory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (supportedLicenseCodes == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.settingsDirectory = settingsDirectory;
        // The password store comes first because the main settings and the repository profiles are
        // loaded with it.
        passwords = RepositoryProfiles.openStore(resolveFile("passwords"), settingsDirectory, supportedLicenseCodes);
        accelerators = AcceleratorPreferences.load(acceleratorsFile(), supportedLicenseCodes);
        logCache = LogCacheStore.load(logCacheFile(), supportedLicenseCodes);
        // Transactions are loaded with the log cache, so the log cache must be read before them.
        transactions = TransactionStore.load(transactionsFile(), logCache, supportedLicenseCodes);
        notifications = NotificationStore.load(notificationsFile(), supportedLicenseCodes);
        // Projects, project defaults, repositories and server are all loaded with the main
        // settings, so these must be loaded first.
        settings = AppPreferences.load(settingsFile(), supportedLicenseCodes, settingsDirectory, passwords);
        projects = ProjectList.load(projectsFile(), supportedLicenseCodes, settings);
        projectDefaults = ProjectDefaults.load(projectDefaultsFile(), supportedLicenseCodes, settings);
        // Repository profiles also need the svnserve settings taken from the main settings.
        repositories = RepositoryProfiles.load(repositoriesFile(), supportedLicenseCodes, passwords, settings.getSvnserveSettings());
        server = ServerSettings.load(serverFile(), supportedLicenseCodes, settings);
        tagBranchLayouts = LayoutRegistry.load(tagBranchLayoutsFile(), supportedLicenseCodes);
        transactionsFrame = TransactionFrameStore.load(transactionsFrameFile(), supportedLicenseCodes);
        uiConfig = UiConfigSettings.load(uiConfigFile(), supportedLicenseCodes);
        uiSettings = UiSettings.load(uiSettingsFile(), supportedLicenseCodes);
        // Built from the UI settings' formatter rather than read from a file, and save never
        // writes it.
        revisionModel = new RevisionPanelModelSettings(uiSettings.getFormatter());
        tools = ExternalToolList.load(toolsFile(), supportedLicenseCodes);
        // Adds the default tools to an empty list and takes over the editors and the directory
        // opener of the action settings.
        tools.addTools(settings.getActionSettings().getOpen().getEditorList(), settings.getActionSettings().getOpen());
        // Runs last because it reads the version stored in the loaded main settings, and it runs
        // on every construction.
        upgradeSettings();
    }

    public void apply(DatedLicense license) {
        if (license == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        tagBranchLayouts.setRepository(license);
        projects.fixMultipleRoots(license, projectsFile());
        uiConfig.updateVersion(license);
    }

    public AcceleratorPreferences getAccelerators() {
        return accelerators;
    }

    public TransactionStore getTransactions() {
        return transactions;
    }

    public LogCacheStore getLogCache() {
        return logCache;
    }

    public NotificationStore getNotifications() {
        return notifications;
    }

    public PasswordStore getPasswords() {
        return passwords;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    public ProjectDefaults getProjectDefaults() {
        return projectDefaults;
    }

    public ProjectList getProjects() {
        return projects;
    }

    public RepositoryProfiles getRepositories() {
        return repositories;
    }

    public ServerSettings getServer() {
        return server;
    }

    public LayoutRegistry getTagBranchLayouts() {
        return tagBranchLayouts;
    }

    public TransactionFrameStore getTransactionsFrame() {
        return transactionsFrame;
    }

    public UiConfigSettings getUiConfig() {
        return uiConfig;
    }

    /**
     * Returns the same object as getUiConfig, just as getAppSettings returns the same object as
     * getUiSettings.
     */
    public UiConfigSettings getResources() {
        return uiConfig;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public RevisionPanelModelSettings getRevisionModel() {
        return revisionModel;
    }

    public ExternalToolList getTools() {
        return tools;
    }

    public UiSettings getAppSettings() {
        return uiSettings;
    }

    /**
     * Creates a new default object on every call; nothing from the loaded files goes into it.
     */
    public SvnClientSettings getClientSettings() {
        return SvnClientSettings.createDefault();
    }

    /**
     * Saves the settings before the task runs; a failed save is reported to the owner and the task
     * still runs.
     */
    public TaskRunner getTaskRunner() {
        return new TaskRunner() {
            public void execute(Runnable r, DialogHost owner) {
                try {
                    saveSettings();
                } catch (IOException e) {
                    CommandErrorHandler.handleIOErrorMessage(e, owner, LoggerFactory3.getLogger("talvatra.settings"));
                }
                r.run();
            }
        };
    }

    /**
     * The password store is prepared first and saved last, and every other file is written in
     * between. Transactions and tag-branch layouts are written with the repository profiles before
     * removeInactive runs and the profiles are saved. The first IOException or
     * GeneralSecurityException stops the sequence, so the later files keep their previous
     * contents, and the exception is only logged.
     */
    public void save() {
        try {
            passwords.prepareSave();
            transactions.save(transactionsFile(), repositories);
            transactionsFrame.save(transactionsFrameFile());
            server.save(serverFile());
            logCache.save(logCacheFile());
            tools.save(toolsFile());
            saveProjects();
            saveProjectDefaults();
            tagBranchLayouts.save(tagBranchLayoutsFile(), repositories);
            repositories.removeInactive();
            saveRepositories();
            saveAccelerators();
            saveUiConfig();
            uiSettings.save(uiSettingsFile());
            saveSettings();
            notifications.save(notificationsFile());
            passwords.save();
        } catch (IOException e) {
            LoggerFactory3.getLogger("talvatra.settings").error("failed to save settings", e);
        } catch (GeneralSecurityException e) {
            LoggerFactory3.getLogger("talvatra.settings").error("failed to save settings", e);
        }
    }

    public void saveAccelerators() throws IOException {
        accelerators.save(acceleratorsFile());
    }

    public void saveSettings() throws IOException {
        // The main settings are saved together with the version of the running application from
        // AppContext3.
        settings.save(AppContext3.getVersionInfo().getVersion(), settingsFile());
    }

    public void saveProjects() throws IOException {
        projects.save(projectsFile(), settings);
    }

    public void saveProjectDefaults() throws IOException {
        projectDefaults.save(projectDefaultsFile(), settings);
    }

    public void saveRepositories() throws IOException {
        repositories.save(repositoriesFile());
    }

    /**
     * Writes the same file as the uiSettings step of save.
     */
    public void saveLayout() throws IOException {
        uiSettings.save(uiSettingsFile());
    }

    public void saveUiConfig() throws IOException {
        uiConfig.save(uiConfigFile());
    }

    /**
     * When compareVersions rates the stored settings version above "6.1", nothing changes.
     * Otherwise the update check mode is set to DOWNLOAD.
     */
    private void upgradeSettings() {
        Bootstrap.ensureInitialized();
        if (CompareUtils.compareVersions(settings.getVersion(), "6.1") > 0) {
            return;
        }
        settings.getUpdateCheckSettings().setMode(UpdateCheckMode.DOWNLOAD);
    }

    private File acceleratorsFile() {
        return resolveFile("accelerators.xml");
    }

    private File logCacheFile() {
        return resolveFile("logcache.xml");
    }

    private File notificationsFile() {
        return resolveFile("notifications.xml");
    }

    private File projectDefaultsFile() {
        return resolveFile("project-defaults.xml");
    }

    private File projectsFile() {
        return resolveFile("projects.xml");
    }

    private File repositoriesFile() {
        return resolveFile("repositories.xml");
    }

    private File serverFile() {
        return resolveFile("server.xml");
    }

    private File settingsFile() {
        return resolveFile("settings.xml");
    }

    private File tagBranchLayoutsFile() {
        return resolveFile("tag-branch-layouts.xml");
    }

    private File transactionsFile() {
        return resolveFile("transactions.xml");
    }

    private File transactionsFrameFile() {
        return resolveFile("transactionsFrame.xml");
    }

    private File uiConfigFile() {
        return resolveFile("ui-config.xml");
    }

    private File uiSettingsFile() {
        return resolveFile("ui-settings.xml");
    }

    private File toolsFile() {
        return resolveFile("tools.xml");
    }

    /**
     * Every settings file lies directly in the settings directory; for example, "tools.xml"
     * resolves to tools.xml inside that directory.
     */
    private File resolveFile(String name) {
        return new File(settingsDirectory.getSettingsDir(), name);
    }
}
