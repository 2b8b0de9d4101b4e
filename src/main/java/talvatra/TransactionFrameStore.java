package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Persisted state of the transactions window: the watched locations and the range of
 * transactions shown.
 */
public final class TransactionFrameStore implements Visitor {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.settings");

  private TransactionLocations locations = new TransactionLocations();
  private TransactionDisplayRange selection = new TransactionDisplayRange();
  private TransactionDisplaySettings displaySettings = new TransactionDisplaySettings();
  /**
   * The history is not part of either visit, so it is never saved and lasts only while the program
   * runs.
   */
  private final TransactionHistory historyStore = new TransactionHistory();

  /**
   * Never returns null: unreadable files are added to errors, missing files only logged, and both
   * yield the defaults.
   */
  public static TransactionFrameStore load(@NotNull File file, @NotNull Set errors) {
    try {
      // Only the three caught exceptions fall back to the defaults; any other exception reaches
      // the caller.
      return (TransactionFrameStore) XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(file), createXmlMapping(), ObjectSetFactory.create());
    } catch (SettingsException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (XmlException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (FileNotFoundException e) {
      CommandErrorHandler.logMissingFile(e, file, log);
    }
    // Reached only when one of the caught exceptions left the try.
    return defaults();
  }

  @NotNull
  public static TransactionFrameStore defaults() {
    return new TransactionFrameStore();
  }

  TransactionFrameStore() {
  }

  public void save(@NotNull File file) throws IOException {
    try {
      // The element name must match the one registered in createXmlMapping, or the file cannot be
      // read back.
      XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "TransactionsFrame", createXmlMapping()), file, "UTF-8");
    } catch (SettingsException e) {
      // A mapping error is reported, not thrown; only I/O errors reach the caller.
      Diagnostics.reportException(e);
    }
  }

  @NotNull
  public TransactionLocations getLocations() {
    return locations;
  }

  @NotNull
  public TransactionLocations getRevisionFilter() {
    return locations;
  }

  @NotNull
  public TransactionHistory getHistoryStore() {
    return historyStore;
  }

  @NotNull
  public TransactionDisplayRange getSelection() {
    return selection;
  }

  @NotNull
  public TransactionDisplaySettings getDisplaySettings() {
    return displaySettings;
  }

  public void visit(@NotNull WritableSettings settings) {
    // The node names here must match those read in visit(ReadableSettings).
    settings.setNode("locations", locations);
    settings.setNode("displayRange", selection);
    settings.setNode("displaySettings", displaySettings);
  }

  public void visit(@NotNull ReadableSettings settings) {
    // Each current value is passed as the fallback, so a missing node keeps the default.
    locations = (TransactionLocations) settings.getNode("locations", locations);
    selection = (TransactionDisplayRange) settings.getNode("displayRange", selection);
    displaySettings = (TransactionDisplaySettings) settings.getNode("displaySettings", displaySettings);
  }

  static TypeIdMapper createXmlMapping() {
    DefaultRegistry registry = new DefaultRegistry();
    // Registers this class under the root element name used by save, then merges the location and
    // display settings mappings.
    registry.registerClassCreator("TransactionsFrame", TransactionFrameStore.class, new TransactionFrameStoreFactory());
    registry.mergeFrom(TransactionLocations.createDescriptor());
    registry.mergeFrom(TransactionDisplaySettings.createRegistry());
    return registry;
  }
}
