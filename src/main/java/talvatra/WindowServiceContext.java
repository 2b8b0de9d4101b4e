package talvatra;

import java.util.List;

/**
 * Application context giving access to the window, views, caches and services.
 */
public interface WindowServiceContext extends ProviderHolder {
  boolean isReady();

  RunnableManager getJobManager();

  DialogHost getWindow();

  EventReporter createView(ViewSpec viewSpec);

  /**
   * Returns a raw List, so callers cast each element themselves.
   */
  List getItems();

  StatusResolver getWorkingCopy();

  Logger4 getSettings();

  RefreshController getPreferences();

  Cache getCache();

  ChangeDetector getEventBus();
}
