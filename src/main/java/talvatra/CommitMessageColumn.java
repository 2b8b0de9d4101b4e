/*
 * Defines a table column that shows each revision's commit message and sorts rows by that message.
 * Rendering shortens the message, then passes it through the owner's line writer, which writes
 * into the cell's style sink through a CommitMessageCallback. Sorting reads the full message from
 * the revision info, not the shortened one.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CommitMessageColumn extends ColumnDescriptor {
    private final LogLineSink messageWriter;

    public CommitMessageColumn(@NotNull LogLineSink owner) {
        super(LogStrings.getCommitMessageLabel());
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        messageWriter = owner;
    }

    protected void fillCommitMessage(@NotNull RevisionPropertiesSource entry, @NotNull com.miratra.app.gui.StyleSink styleMap) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (styleMap == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            String commitMessage = entry.getRevisionInfo().getMessage();
            // Messages longer than 120 characters are cut. A 200-character message keeps
            // characters 0 to 119 and gets an ellipsis appended, while a message of exactly 120
            // characters is shown unchanged.
            int maxLength = 120;
            if (commitMessage.length() > maxLength) {
                commitMessage = UiStrings2.appendEllipsis(commitMessage.substring(0, maxLength));
            }

            // A new callback is made for each cell, so the writer's output lands in this cell's
            // style sink only.
            messageWriter.writeLine(entry.getRevisionInfo().getLinkContext(), commitMessage, false, new CommitMessageCallback(this, styleMap));
        }
    }

    public int compareMessages(@NotNull RevisionPropertiesSource entry1, @NotNull RevisionPropertiesSource entry2, boolean ascending) {
        if (entry1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (entry2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            String commitMessage1 = getMessageText(entry1);
            String commitMessage2 = getMessageText(entry2);
            // Reference equality returns 0 early for the same string object and for two null
            // messages, before any nullity or text comparison.
            if (commitMessage1 == commitMessage2) {
                return 0;
            } else {
                // A nonzero nullity result is returned as it is, whatever the sort direction.
                // Otherwise the texts are compared naturally, ignoring case, and compareDirected
                // applies the ascending flag.
                int value = CompareUtils.compareNullity(commitMessage1, commitMessage2);
                if (value != 0) {
                    return value;
                } else {
                    value = CompareUtils.compareNaturalIgnoreCase(commitMessage1, commitMessage2);
                    return CompareUtils.compareDirected(value, ascending);
                }
            }
        }
    }

    private String getMessageText(RevisionPropertiesSource entry) {
        return entry.getRevisionInfo().getMessage();
    }

    @Override
    protected void renderCell(Object value, com.miratra.app.gui.StyleSink styleMap) {
        this.fillCommitMessage((RevisionPropertiesSource) value, styleMap);
    }

    public int compare(Object value1, Object value2, boolean ascending) {
        return this.compareMessages((RevisionPropertiesSource) value1, (RevisionPropertiesSource) value2, ascending);
    }
}
