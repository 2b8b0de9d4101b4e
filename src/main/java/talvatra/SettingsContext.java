package talvatra;

/**
 * A marker interface; it declares nothing for implementors to provide.
 */
public interface SettingsContext {
}
