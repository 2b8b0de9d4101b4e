/*
 * Holds the application's preference tree. load reads an XML file into an instance through a
 * registry of node creators, save writes it back with a registry built the same way, and the two
 * visit methods map each persisted field to a named node. Most getters create a default object on
 * first access, so a node missing from the file still yields a usable value. After reading, load
 * builds the date formatter and, when spell checking is unset or default, installs the bundled
 * dictionary; getFormatter depends on that formatter step having run.
 */
package talvatra;

import com.miratra.app.gui.TableColumnSettings;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Set;

public final class AppPreferences implements Visitor {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.preferences");

    /**
     * Path mapper kept so that save can rebuild the registry that load used.
     */
    private final FilePathMapper environment;
    /**
     * Supplies and stores the proxy password holder, and is handed to plugin preferences and to
     * the registry.
     */
    private final PasswordHolderStore passwordStore;

    /**
     * Null until read from a file or set by save; getVersion reports "0" while it is null.
     */
    private String version;

    private StartupSettings startupSettings;
    private ProjectOpenOptions projectSettings;
    private ViewOptionsSettings uiSettings;
    private ActionSettingsBundle actionSettings;
    private Registry updateCheckSettings;
    private Settings2 proxySettings;
    private PasswordHolder proxyPassword;
    private ReminderState reminderState;
    private DateFormatSettings dateFormatSettings;
    /**
     * Set only by initFormatter from dateFormatSettings and never written by visit.
     */
    private ConfiguredDateFormats formatter;
    private EditorSettings textComponentSettings;
    private DefaultViewSettings defaultViewSettings;
    private TransactionApplicationSettings transactionSettings;
    private PatchOptionsState globalPatchUrlsSettings;
    private SpellCheckSettings spellCheckSettings;
    private SvnserveSettings svnserveSettings;
    private MacUpdatePluginSettings shellIntegrationSettings;
    private PluginsSettingsProvider pluginsPreferences;
    private CacheSettings debugSettings;
    /**
     * Has no lazy default, so it stays null when the file has no binaryExtensions value.
     */
    private String binaryExtensions;
    /**
     * Not part of the node tree handled by visit; created on demand.
     */
    private ToolSettings toolSettings;
    private MessageSettings messageSettings;

    public static AppPreferences load(
            @NotNull File file,
            @NotNull Set errors,
            @NotNull ProjectDirs projectDirs,
            @NotNull PasswordHolderStore passwordStore
    ) {
        // The same resolver serves as the fallback instance's mapper and as the registry's path
        // mapper.
        PathResolver pathResolver = new PathResolver(projectDirs);
        // Fallback returned with default contents if the file is missing or cannot be parsed.
        AppPreferences result = new AppPreferences(pathResolver, passwordStore);
        try {
            XmlDocument document = XmlDocumentIo.loadFromFile(file);
            SettingsTypeRegistry registry = createRegistry(pathResolver, passwordStore);
            // The registry maps the "Preferences" node to PreferencesFactory, so a file written by
            // save yields an AppPreferences here; the cast depends on that root type.
            result = (AppPreferences)XmlDocumentIo.toObjectByIds(document, registry, ObjectSetFactory.create());
        }
        catch (SettingsException e) {
            // Parse and settings failures are added to errors and leave the fallback instance in
            // place.
            CommandErrorHandler.recordFailedFile(e, file, LOG, errors);
        }
        catch (XmlException e) {
            CommandErrorHandler.recordFailedFile(e, file, LOG, errors);
        }
        catch (FileNotFoundException e) {
            // A missing file is only logged and is not added to errors.
            CommandErrorHandler.logMissingFile(e, file, LOG);
        }
        // Runs on every path out of the try, so getFormatter works on the returned instance; it
        // reads whatever dateFormatSettings were loaded.
        result.initFormatter();
        result.initialize(projectDirs);
        return result;
    }

    /**
     * Builds the registry naming every node type in the preference tree. load and save both call
     * it, so a type added here becomes readable and writable at once. mergeFrom pulls in the
     * registries of nested settings, registerClassCreator binds a node name to a class and its
     * factory, and registerName and registerAllNames add names without a creator. The mapper and
     * password store are passed on to the creators that need them.
     */
    public static SettingsTypeRegistry createRegistry(
            FilePathMapper fileMapper,
            PasswordHolderStore passwordStore
    ) {
        DefaultRegistry result = new DefaultRegistry();
        result.mergeFrom(Registry.createDefaultSettings());
        result.mergeFrom(Settings2.create());
        result.mergeFrom(SpellCheckSettings.createSerializer(fileMapper));
        result.mergeFrom(ReminderState.create());
        result.mergeFrom(PatchOptionsState.createRegistry());
        result.mergeFrom(TransactionApplicationSettings.createRegistry());
        result.mergeFrom(PluginsSettingsProvider.createSerializer(passwordStore));
        result.mergeFrom(SvnserveSettings.createStorage());
        // Root node name; save serializes this object under the same "Preferences" id.
        result.registerClassCreator("Preferences", AppPreferences.class, new PreferencesFactory(fileMapper, passwordStore));

        result.registerClassCreator("ProjectSettings", ProjectOpenOptions.class, new ChangeSetSettingsFactory());
        result.registerClassCreator("UiSettings", ViewOptionsSettings.class, new ViewOptionsSettingsFactory());
        result.registerClassCreator("AllActionSettings", ActionSettingsBundle.class, new AllActionSettingsFactory());

        result.registerClassCreator("CheckoutSettings", CheckoutSettings.class, new CheckoutSettingsFactory());
        result.registerClassCreator("RefreshSettings", StatusOptions.class, new StatusCacheSettingsFactory());
        result.registerClassCreator("StartupSettings", StartupSettings.class, new StartupSettingsFactory());
        result.registerClassCreator("OpenSettings", TargetSelection.class, new OpenSettingsFactory());
        result.registerClassCreator("CommitSettings", CommitPreferences.class, new CommitOptionsFactory());
        result.registerClassCreator("RelocateSettings", RelocationHistory.class, new RelocateSettingsFactory());
        result.mergeFrom(GraphViewSettings.createRegistry());
        result.registerClassCreator("RelocateFromTo", RelocateFromTo.class, new RelocateFromToFactory());
        result.registerClassCreator("LogSettings", ReportExportSettings.class, new LogSettingsFactory());
        result.registerClassCreator("LogStartSettings", RevisionFilterSettings.class, new LogStartSettingsFactory());
        result.registerClassCreator("AnnotateSettings", StartSettingsHolder.class, new AnnotateSettingsFactory());
        result.registerClassCreator("DateFormatSettings", DateFormatSettings.class, new DateFormatSettingsFactory());
        result.registerClassCreator("ShellIntegrationSettings", MacUpdatePluginSettings.class, new ShellIntegrationSettingsFactory());
        result.registerClassCreator("SuDebugSettings", CacheSettings.class, new ExtraSettingsFactory());

        result.mergeFrom(CompareSettings.createDescriptor());
        KeyBindingStore.registerTypes(result);
        result.mergeFrom(DockingLayouts.createFactory());
        result.mergeFrom(ConflictSolverSettings.createSchema());
        result.mergeFrom(PropertiesHistoryStore.createRegistry());
        result.mergeFrom(EditorSettings.createSettingsRegistry());
        result.mergeFrom(DefaultViewSettings.create());
        result.registerName("WindowBounds");
        result.registerName("Bounds");
        result.registerName("ExpanderBounds");
        result.registerName("LogBounds");
        result.registerName("MergeBounds");
        result.registerAllNames(TableColumnSettings.createRegistry());
        result.registerName("HelpConfiguration");
        ExportBackupSettings.registerSettings(result);
        result.registerCreator("EditFileSettings", new EditFileSettingsFactory());
        result.registerName("OpenFileSettings");
        result.registerName("ScTextSettings");
        result.registerName("ScActionSettings");
        result.registerName("ChangeReportSettings");
        return result;
    }

    /**
     * Package-private so that load and PreferencesFactory can build instances; all settings fields
     * start null and are filled by visit or the lazy getters.
     */
    AppPreferences(
            @NotNull FilePathMapper fileMapper,
            @NotNull PasswordHolderStore passwordStore
    ) {
        this.environment = fileMapper;
        this.passwordStore = passwordStore;
    }

    @NotNull
    public String getVersion() {
        // Covers both a file without a version value and an instance that was never saved.
        if (version == null) {
            version = "0";
        }
        return version;
    }

    @NotNull
    public DateFormatSettings getDateFormatSettings() {
        if (dateFormatSettings == null) {
            dateFormatSettings = new DateFormatSettings();
        }
        return dateFormatSettings;
    }

    @NotNull
    public ConfiguredDateFormats getFormatter() {
        // Fails the check on an instance that did not come from load, because only initFormatter
        // sets this field.
        Diagnostics.checkNotNull(formatter);
        return formatter;
    }

    @NotNull
    public EditorSettings getTextComponentSettings() {
        if (textComponentSettings == null) {
            textComponentSettings = new EditorSettings();
        }
        return textComponentSettings;
    }

    @NotNull
    public DefaultViewSettings getDefaultViewSettings() {
        if (defaultViewSettings == null) {
            defaultViewSettings = new DefaultViewSettings();
        }
        return defaultViewSettings;
    }

    @NotNull
    public TransactionApplicationSettings getTransactionSettings() {
        if (transactionSettings == null) {
            transactionSettings = new TransactionApplicationSettings();
        }
        return transactionSettings;
    }

    @NotNull
    public ToolSettings getToolSettings() {
        if (toolSettings == null) {
            // Built from the editor's syntax settings, so calling this also creates
            // textComponentSettings if it was null.
            toolSettings = new ToolSettings(getTextComponentSettings().getSyntaxSettings());
        }
        return toolSettings;
    }

    @NotNull
    public MessageSettings getMessageSettings() {
        if (messageSettings == null) {
            messageSettings = new MessageSettings();
        }
        return messageSettings;
    }

    @NotNull
    public SpellCheckSettings getSpellCheckSettings() {
        if (spellCheckSettings == null) {
            spellCheckSettings = new SpellCheckSettings();
        }
        return spellCheckSettings;
    }

    @NotNull
    public SvnserveSettings getSvnserveSettings() {
        if (svnserveSettings == null) {
            svnserveSettings = new SvnserveSettings();
        }
        return svnserveSettings;
    }

    @NotNull
    public MacUpdatePluginSettings getShellIntegrationSettings() {
        if (shellIntegrationSettings == null) {
            shellIntegrationSettings = new MacUpdatePluginSettings();
        }
        return shellIntegrationSettings;
    }

    public String getBinaryExtensions() {
        return binaryExtensions;
    }

    @NotNull
    public PluginsSettingsProvider getPluginsPreferences() {
        if (pluginsPreferences == null) {
            // The default needs the password store, unlike most other defaults here.
            pluginsPreferences = new PluginsSettingsProvider(passwordStore);
        }
        return pluginsPreferences;
    }

    @NotNull
    public FilePathMapper getEnvironment() {
        return environment;
    }

    @NotNull
    public StartupSettings getStartupSettings() {
        if (startupSettings == null) {
            startupSettings = new StartupSettings();
        }
        return startupSettings;
    }

    @NotNull
    public ProjectOpenOptions getProjectSettings() {
        if (projectSettings == null) {
            projectSettings = new ProjectOpenOptions();
        }
        return projectSettings;
    }

    @NotNull
    public ViewOptionsSettings getDialogSettings() {
        // Alias: returns the same object as getUiSettings.
        return getUiSettings();
    }

    public ViewOptionsSettings getUiSettings() {
        if (uiSettings == null) {
            uiSettings = new ViewOptionsSettings();
        }
        return uiSettings;
    }

    @NotNull
    public ReminderState getReminderState() {
        if (reminderState == null) {
            reminderState = new ReminderState();
        }
        return reminderState;
    }

    @NotNull
    public ActionSettingsBundle getActionSettings() {
        if (actionSettings == null) {
            actionSettings = new ActionSettingsBundle();
        }
        return actionSettings;
    }

    @NotNull
    public ActionSettingsBundle getCommitSettings() {
        // Alias: returns the same bundle as getActionSettings.
        return getActionSettings();
    }

    @NotNull
    public Registry getUpdateCheckSettings() {
        if (updateCheckSettings == null) {
            updateCheckSettings = new Registry();
        }
        return updateCheckSettings;
    }

    @NotNull
    public Settings2 getProxySettings() {
        if (proxySettings == null) {
            proxySettings = new Settings2();
        }
        return proxySettings;
    }

    public PasswordHolder getProxyPassword() {
        if (proxyPassword == null) {
            // The holder comes from the password store on first use; visit(WritableSettings) calls
            // this getter, so a holder is always stored when saving, even if none was read.
            proxyPassword = passwordStore.getHolder();
        }
        return proxyPassword;
    }

    @NotNull
    public CacheSettings getRevisionCount() {
        // Alias: returns the same object as getDebugSettings.
        return getDebugSettings();
    }

    @NotNull
    public CacheSettings getDebugSettings() {
        if (debugSettings == null) {
            debugSettings = new CacheSettings();
        }
        return debugSettings;
    }

    /**
     * Sets version before serializing, so the file records the caller's version; the version stays
     * set even if writing then fails. The registry is rebuilt on each call from the stored mapper
     * and password store. Settings errors are reported and swallowed, while I/O failures from
     * writing the file propagate as IOException.
     */
    public void save(String commentsVersion, @NotNull File file) throws IOException {
        version = commentsVersion;
        try {
            XmlDocument document = XmlDocumentIo.toDocumentByIds(this, "Preferences", createRegistry(environment, passwordStore));
            XmlDocumentIo.saveToFile(document, file, "UTF-8");
        }
        catch (SettingsException e) {
            Diagnostics.reportException(e);
        }
    }

    public PasswordHolderStore getPasswordStore() {
        return passwordStore;
    }

    private void initialize(ProjectDirs projectDirs) {
        // The post-load setup consists of the spell-check defaults only.
        initSpellCheck(projectDirs);
    }

    private void initSpellCheck(ProjectDirs projectDirs) {
        // Settings loaded from the file that are not default are left untouched; only a missing or
        // default configuration gets the bundled dictionary.
        if (spellCheckSettings != null && !spellCheckSettings.isDefault()) {
            return;
        }
        File defaultDictionary = new File(projectDirs.getAppRoot(), "dictionaries/en_US.dic");
        // Without the bundled dictionary under the app root, the spell-check settings stay as they
        // are.
        if (!defaultDictionary.isFile()) {
            return;
        }
        SpellDictionary dictionary = new SpellDictionary();
        dictionary.setFile(defaultDictionary);
        dictionary.setName("en_US");
        // The personal word list lives in the settings directory and is created empty when absent;
        // if creation fails, the error is logged and the list is not attached below.
        File personalDictionary = new File(projectDirs.getSettingsDir(), "my-words.dic");
        if (!personalDictionary.exists()) {
            try {
                personalDictionary.createNewFile();
            } catch (IOException ex) {
                LOG.error("Could not create " + personalDictionary.getAbsolutePath(), ex);
            }
        }
        // A new object replaces any default settings that were read from the file.
        spellCheckSettings = new SpellCheckSettings();
        if (personalDictionary.isFile()) {
            spellCheckSettings.setPersonalFile(personalDictionary);
        }
        spellCheckSettings.setWords(Collections.singleton(dictionary));
        spellCheckSettings.setActiveDictionary(dictionary);
    }

    private void initFormatter() {
        // getDateFormatSettings creates defaults when the file had no dateFormat node, so the
        // formatter always has settings to read.
        DateFormatSettings settings = getDateFormatSettings();
        DateFormat dateTimeFormat = settings.getDateTimeFormat();
        DateFormat dateFormat = settings.getDateFormat();
        DateFormat timeFormat = settings.getTimeFormat();
        String dateTimePattern = settings.getDateTimePattern();
        // Note the argument order: timeFormat is passed before dateFormat, and this instance is
        // passed as the first argument.
        formatter = new DateFormats(this, dateTimeFormat, timeFormat, dateFormat, dateTimePattern);
    }

    /**
     * Writes each persisted field under its node name; the keys must match those read in
     * visit(ReadableSettings) for a value to survive a save and load. Fields are passed as they
     * stand, so settings that were never read or accessed are passed as null; proxyPassword is the
     * only node this method creates on demand.
     */
    public void visit(@NotNull WritableSettings container) {
        container.setString("version", version);
        container.setNode("startup", startupSettings);
        container.setNode("project", projectSettings);
        container.setNode("uiSettings", uiSettings);
        container.setNode("action", actionSettings);
        container.setNode("proxySettings", proxySettings);
        passwordStore.storeHolder(container, "proxyPassword", getProxyPassword());
        container.setNode("updateCheck", updateCheckSettings);
        container.setNode("license", reminderState);
        container.setNode("transactionSettings", transactionSettings);
        container.setNode("globalPatchUrlsSettings", globalPatchUrlsSettings);
        container.setNode("spellCheck", spellCheckSettings);
        container.setNode("svnserve", svnserveSettings);
        container.setNode("shellIntegration", shellIntegrationSettings);
        container.setNode("dateFormat", dateFormatSettings);
        container.setNode("globalTextComponentSettings", textComponentSettings);
        container.setNode("defaultViewSettings", defaultViewSettings);
        container.setNode("pluginsPreferences", pluginsPreferences);
        // debugSettings is written only while CacheSettings.isDebug() holds, although it is read
        // whenever present.
        if (CacheSettings.isDebug()) {
            container.setNode("debugSettings", debugSettings);
        }
    }

    /**
     * Fills fields from named nodes. Calls with null as fallback clear the field when the node is
     * absent, while calls passing the current field keep it; in both cases the lazy getters later
     * supply a default for a null field.
     */
    public void visit(@NotNull ReadableSettings container) {
        version = container.getString("version", version);
        startupSettings = (StartupSettings)container.getNode("startup", null);
        projectSettings = (ProjectOpenOptions)container.getNode("project", null);
        uiSettings = (ViewOptionsSettings)container.getNode("uiSettings", uiSettings);
        actionSettings = (ActionSettingsBundle)container.getNode("action", null);
        proxySettings = (Settings2)container.getNode("proxySettings", proxySettings);
        // The holder is looked up through the password store rather than read as a node.
        proxyPassword = passwordStore.findHolder(container, "proxyPassword");
        updateCheckSettings = (Registry)container.getNode("updateCheck", null);
        reminderState = (ReminderState)container.getNode("license", null);
        transactionSettings = (TransactionApplicationSettings)container.getNode("transactionSettings", transactionSettings);
        globalPatchUrlsSettings = (PatchOptionsState)container.getNode("globalPatchUrlsSettings", globalPatchUrlsSettings);
        spellCheckSettings = (SpellCheckSettings)container.getNode("spellCheck", spellCheckSettings);
        svnserveSettings = (SvnserveSettings)container.getNode("svnserve", svnserveSettings);
        shellIntegrationSettings = (MacUpdatePluginSettings)container.getNode("shellIntegration", shellIntegrationSettings);
        dateFormatSettings = (DateFormatSettings)container.getNode("dateFormat", null);
        binaryExtensions = container.getString("binaryExtensions", binaryExtensions);
        textComponentSettings = (EditorSettings)container.getNode("globalTextComponentSettings", null);
        defaultViewSettings = (DefaultViewSettings)container.getNode("defaultViewSettings", null);
        pluginsPreferences = (PluginsSettingsProvider)container.getNode("pluginsPreferences", pluginsPreferences);
        debugSettings = (CacheSettings)container.getNode("debugSettings", debugSettings);
    }
}
