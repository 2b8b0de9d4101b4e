package talvatra;

/**
 * Makes the options model of a compare window from the saved compare options.
 */
public final class DiffOptionsFactory {
  public static DiffOptionsModel create(CompareOptions options) {
    // A null options value gives the default options.
    return new DiffOptionsModel(options);
  }
}
