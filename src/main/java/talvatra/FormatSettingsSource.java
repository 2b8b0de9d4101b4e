package talvatra;

/**
 * Source of the date formats and the relative-date settings.
 */
public interface FormatSettingsSource {
	DateFormats2 getDateFormats();

	RelativeDateFormatter getSettings();
}
