package talvatra;

/**
 * The settings a log filter view starts from.
 */
public interface FilterSettings {
}
