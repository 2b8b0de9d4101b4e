/*
 * Supplies the date formats and relative-date settings that DateTimeFormatter reads when
 * constructed.
 */
package talvatra;

public interface FormatSettingsSource {
	ConfiguredDateFormats getDateFormats();

	RelativeDateFormatter getSettings();
}
