package talvatra;

/**
 * An item of a log view, such as an entry or an annotated line.
 */
public interface LogSource extends RevisionPropertiesSource {
}
