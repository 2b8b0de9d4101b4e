package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Table column that shows the author of a log entry.
 */
public final class RevisionAuthorColumn extends TextColumn {
    public RevisionAuthorColumn() {
        super(LogStrings.getAuthorLabel());
    }

    public String getAuthorText(@NotNull RevisionPropertiesSource entry) {
        // Null is rejected explicitly with IllegalArgumentException.
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return entry.getRevisionInfo().getAuthor();
        }
    }

    @Override
    public String getText(Object value) {
        // A value that is not a RevisionPropertiesSource throws ClassCastException.
        return this.getAuthorText((RevisionPropertiesSource) value);
    }
}
