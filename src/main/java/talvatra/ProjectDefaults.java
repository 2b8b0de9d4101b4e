/*
 * Holds the default project settings read from an XML file and hands them out. load parses the
 * file into a ProjectSettings and falls back to empty defaults when the file is missing or cannot
 * be read as settings; save writes the defaults back as UTF-8 XML. getDefaults creates defaults
 * lazily, getDefaultsForProject hands a project a result from SettingsCopier rather than the
 * shared instance, and createExecution builds a Session whose storage is configured from these
 * defaults.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

public final class ProjectDefaults implements HasBranchSettings {
	private static final Logger3 DEFAULTS_LOG = LoggerFactory3.getLogger("talvatra.project-defaults");
	private final AppPreferences settings;
	/**
	 * Null until a load succeeds or getDefaults is first called.
	 */
	private ProjectSettings defaults;

	/**
	 * Failures are recorded instead of thrown: a settings or XML error is passed with ignoredFiles
	 * to recordFailedFile, and a missing file is only logged. In each case the caller still gets a
	 * usable object whose defaults are built on first access.
	 */
	public static ProjectDefaults load(File defaultsFile, Set ignoredFiles, AppPreferences settings) {
		if (defaultsFile == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (ignoredFiles == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (settings == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		try {
			XmlDocument document = XmlDocumentIo.loadFromFile(defaultsFile);
			ProjectDefaults loadedDefaults = new ProjectDefaults(settings);
			loadedDefaults.defaults = (ProjectSettings) XmlDocumentIo.toObjectByIds(
					document, ProjectSettings.createRegistry(settings), ObjectSetFactory.create()
			);
			return loadedDefaults;
		} catch (SettingsException exception) {
			CommandErrorHandler.recordFailedFile(exception, defaultsFile, DEFAULTS_LOG, ignoredFiles);
		} catch (XmlException exception) {
			CommandErrorHandler.recordFailedFile(exception, defaultsFile, DEFAULTS_LOG, ignoredFiles);
		} catch (FileNotFoundException exception) {
			CommandErrorHandler.logMissingFile(exception, defaultsFile, DEFAULTS_LOG);
		}
		// Reached only after a caught failure; defaults stays null here, so getDefaults later
		// builds fresh settings from the preferences.
		return new ProjectDefaults(settings);
	}

	private ProjectDefaults(AppPreferences settings) {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.settings = settings;
	}

	public BranchComparatorSettings getBranchSettings() {
		return getDefaults().getTagBrowserSettings();
	}

	public ProjectSettings getDefaults() {
		// Lazy creation means a failed or skipped load still yields settings on first access, and
		// later calls return the same instance.
		if (defaults == null) {
			defaults = new ProjectSettings(settings);
		}
		ProjectSettings result = defaults;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public ProjectSettings getDefaultsForProject() {
		// Goes through SettingsCopier with a fresh registry instead of returning the shared
		// defaults object.
		ProjectSettings result = (ProjectSettings) SettingsCopier.copy(getDefaults(), ProjectSettings.createRegistry(settings));
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * A new storage handle gets these defaults applied, along with whether the license has any
	 * date. One authentication manager, built from timeout settings and the context's repository
	 * profiles, then serves as both the handle's tunnel provider and the session's authenticator.
	 * An svnserve handler over the same profiles and the context's tunnels completes the session.
	 * A null datedLicense or context throws NullPointerException.
	 */
	public Session createExecution(ByteCounter byteCounter, DialogHost dialogHost, RepositoryContext context, DatedLicense datedLicense) {
		StorageHandle handle = StorageHandle.create();
		getDefaults().applyTo(handle, datedLicense.hasAnyDate());
		RepositoryProfiles profiles = context.getTree();
		SvnAuthenticationManager authenticationManager = SvnAuthenticationManager.create(
				TimeoutSettings.fromSettings(), profiles, null, dialogHost
		);
		handle.setTunnelProvider(authenticationManager);
		Session execution = Session.create(
				handle,
				authenticationManager,
				byteCounter,
				new SvnserveConnectionHandler(profiles, context.getTunnels())
		);
		if (execution == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return execution;
	}

	/**
	 * Writes getDefaults, so saving before any load writes freshly created defaults. A
	 * SettingsException during conversion is reported and not thrown, while an IOException
	 * propagates to the caller.
	 */
	public void save(File defaultsFile, AppPreferences appPreferences) throws IOException {
		if (defaultsFile == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (appPreferences == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		try {
			XmlDocument document = XmlDocumentIo.toDocument(getDefaults(), "TalvaTra Project Defaults", ProjectXmlRegistry.createXmlRegistry(appPreferences));
			XmlDocumentIo.saveToFile(document, defaultsFile, "UTF-8");
		} catch (SettingsException exception) {
			Diagnostics.reportException(exception);
		}
	}
}
