/*
 * Accessors to shared application services; PropertyDiffView uses the file system and the
 * presenter.
 */
package talvatra;

public interface SvnServices {
  EditorSettings getContext();

  RichDisplayHost getFileSystem();

  ContentProvider getPresenter();

  UiSettings getRepository();

  AcceleratorPreferences getCache();

  DatedLicense getSettings();

  ListenerRegistry getEventBus();

  ServiceContainer getClock();
}
