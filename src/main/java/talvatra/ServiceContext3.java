/*
 * Bundles nine services for log and revision views into one holder with final fields.
 * withRepository and withSession build a new context that copies every other field from the source
 * and swaps in one, leaving the source as it was. Several getters return the same field under two
 * names: getRepository and getLayoutSource, getSession and getWriterSource, getClient and
 * getHolder, getExecutor and getSettings. Others derive a value from a held object instead of
 * returning it.
 */
package talvatra;

import com.miratra.app.gui.TableColumnSettings;
import org.jetbrains.annotations.NotNull;

public final class ServiceContext3 implements LogSettings {
	public static ServiceContext3 withRepository(LayoutProvider repository, ServiceContext3 source) {
		return new ServiceContext3(repository, source.client, source.session, source.revisionCache, source.pathResolver, source.displayProvider, source.settings, source.preferences, source.executor);
	}

	public static ServiceContext3 withSession(LogWriterSource session, ServiceContext3 source) {
		return new ServiceContext3(source.repository, source.client, session, source.revisionCache, source.pathResolver, source.displayProvider, source.settings, source.preferences, source.executor);
	}

	private final ProviderHolder client;
	private final LayoutProvider repository;
	private final LogWriterSource session;
	private final HasBranchSettings settings;
	private final FormatSettingsSource revisionCache;
	private final LogCacheStore pathResolver;
	private final UiSettings displayProvider;
	private final AppPreferences preferences;
	private final Logger4 executor;

	public ServiceContext3(@NotNull LayoutProvider repository, @NotNull ProviderHolder client, @NotNull LogWriterSource session, @NotNull FormatSettingsSource revisionCache, @NotNull LogCacheStore pathResolver, @NotNull UiSettings displayProvider, HasBranchSettings settings, @NotNull AppPreferences preferences, @NotNull Logger4 executor) {
		this.settings = settings;
		this.client = client;
		this.repository = repository;
		this.session = session;
		this.revisionCache = revisionCache;
		this.pathResolver = pathResolver;
		this.displayProvider = displayProvider;
		this.preferences = preferences;
		this.executor = executor;
	}

	public ProviderHolder getClient() {
		return client;
	}

	public LayoutProvider getRepository() {
		return repository;
	}

	public LogWriterSource getSession() {
		return session;
	}

	public FormatSettingsSource getRevisionCache() {
		return revisionCache;
	}

	public LogCacheStore getPathResolver() {
		return pathResolver;
	}

	/**
	 * Returns the window settings of the UI settings object, not the object itself; getTableState
	 * and getLayout read other parts of it.
	 */
	public WindowBoundsMap getDisplayProvider() {
		return displayProvider.getWindowSettings();
	}

	public Logger4 getExecutor() {
		return executor;
	}

	/**
	 * Builds a new BranchViewContext on each call, passing the repository's tag/branch layouts
	 * rather than the repository.
	 */
	public BranchViewContext createSelectionContext() {
		return new BranchViewContext(client, repository.getTagBranchLayouts(), pathResolver, displayProvider, settings, executor);
	}

	public TableColumnSettings getTableState() {
		return displayProvider.getRevisionChooserSettings();
	}

	public AppPreferences getPreferences() {
		return preferences;
	}

	public LayoutProvider getLayoutSource() {
		return repository;
	}

	public LogWriterSource getWriterSource() {
		return session;
	}

	public CacheSettings getCacheSettings() {
		// Reads the debug settings of the preferences object.
		return preferences.getDebugSettings();
	}

	public Logger4 getSettings() {
		return executor;
	}

	public com.miratra.app.gui.Captions getLayout() {
		return displayProvider.getFormatter();
	}

	public ProviderHolder getHolder() {
		return client;
	}
}
