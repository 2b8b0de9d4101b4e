package talvatra;

/**
 * A context that watched-location settings are configured from; it answers the project they belong
 * to like any UrlData.
 */
public interface SettingsSource extends UrlData {
}
