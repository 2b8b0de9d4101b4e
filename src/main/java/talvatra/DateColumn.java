/*
 * Renders an entry's timestamp as text through the application's date settings. The formatter is
 * built once in the constructor from the configured date formats and is reused for every cell.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class DateColumn extends AbstractTransactionRenderer {
    private final FormatSettingsSource formatSettings;
    private final DateFormatter dateFormatter;

    public DateColumn(@NotNull StatusProvider context, @NotNull FormatSettingsSource formatSettings) {
        super(context);
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        if (formatSettings == null) {
            throw new IllegalArgumentException("formatSettings");
        }
        this.formatSettings = formatSettings;
        this.dateFormatter = new DateFormatter(formatSettings.getDateFormats());
    }

    @Override // talvatra.AbstractTransactionRenderer
    @NotNull
    protected String renderText(@NotNull EntryNode node) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        // The timestamp is read as milliseconds since the epoch. The settings object's format call
        // receives the formatter, so whether its short or long method is used is up to that
        // object.
        Date date = new Date(node.getTimestamp());
        String strFormat = this.formatSettings.getSettings().format(date, this.dateFormatter);
        if (strFormat != null) {
            return strFormat;
        }
        throw new IllegalStateException("@NotNull method -talvatra/DateColumn.renderText must not return null");
    }
}
