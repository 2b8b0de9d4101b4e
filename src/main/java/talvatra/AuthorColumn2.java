package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the author of a log entry.
 */
public final class AuthorColumn2 extends TextColumn {
    public AuthorColumn2() {
        super(LogStrings.getAuthorLabel());
    }

    public String getAuthorText(@NotNull LogEntryItem entry) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return entry.getLogEntry().getAuthor();
        }
    }

    @Override
    public String getText(Object value) {
        return this.getAuthorText((LogEntryItem) value);
    }
}
