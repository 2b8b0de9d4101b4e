package talvatra;

/**
 * Gives access to the current transaction display settings.
 */
public interface ModelProvider3 {
  TransactionDisplaySettings getModel();
}
