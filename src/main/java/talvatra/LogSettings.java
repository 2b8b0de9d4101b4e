package talvatra;

import com.miratra.app.gui.Captions;

/**
 * Settings and shared services that a log run reads: layouts, output writer, revision cache and
 * cache mode.
 */
public interface LogSettings extends LogWindowContext {
  LayoutProvider getLayoutSource();

  LogWriterSource getWriterSource();

  /**
   * Returns the store of repository log caches.
   */
  LogCacheStore getPathResolver();

  CacheSettings getCacheSettings();

  /**
   * Returns the Logger4 executor that runs background work.
   */
  Logger4 getSettings();

  Captions getLayout();
}
