package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Date column that reads the revision date of a history node; the format settings come from the
 * given source.
 */
final class GraphDateColumn extends DateTimeFormatter {

    public GraphDateColumn(@NotNull final FormatSettingsSource source) {
        super("Date", source);
    }

    protected Date getDate(final HistoryNode node) {
        return node.getRevisionInfo().getDate();
    }

    @Override
    protected Date getDateValue(final Object value) {
        // Every row must be a HistoryNode, or the cast throws ClassCastException.
        return getDate((HistoryNode)value);
    }

}
