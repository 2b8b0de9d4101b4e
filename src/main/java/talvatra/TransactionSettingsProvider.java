package talvatra;

/**
 * Gives access to the current transaction display settings.
 */
public interface TransactionSettingsProvider {
  /**
   * The model is fetched on every call.
   */
  TransactionDisplaySettings getModel();
}
