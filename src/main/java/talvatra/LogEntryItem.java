/*
 * One cached log row: its revision properties, the URL it anchors to, an included flag, and a
 * display text set after construction.
 */
package talvatra;

final class LogEntryItem implements AnchorProvider {
    private final RevisionProperties logEntry;
    private final RepositoryUrl revision;
    private final boolean included;
    /**
     * The only mutable field; null until setText is called.
     */
    private String text;

    public LogEntryItem(final RevisionProperties logEntry, final RepositoryUrl revision, final boolean included) {
        this.logEntry = logEntry;
        this.revision = revision;
        this.included = included;
    }

    public RevisionProperties getLogEntry() {
        return this.logEntry;
    }

    public RevisionProperties getRevisionInfo() {
        // Returns the same object as getLogEntry.
        return this.logEntry;
    }

    public RepositoryUrl getAnchorUrl() {
        return this.revision;
    }

    public boolean isIncluded() {
        return this.included;
    }

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
