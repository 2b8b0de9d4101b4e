package talvatra;

/**
 * Where the settings of a file view come from. A provider reads them anew on each get, so a view
 * always works with the current settings.
 */
public interface FileSettings {
  CompareSettings getFileCompareSettings();

  /**
   * The Supplier keeps a reference to settings and calls it on every get.
   */
  static Supplier createProvider(final FileSettings settings) {
    return new Supplier() {
      public Object get() {
        return settings.getFileCompareSettings();
      }
    };
  }
}
