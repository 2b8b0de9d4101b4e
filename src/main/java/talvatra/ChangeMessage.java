/*
 * Pairs a ChangeEvent with a text message and exposes the event's fields through delegating
 * getters.
 */
package talvatra;

public final class ChangeMessage {
    private final String message;
    private final ChangeEvent change;

    public ChangeMessage(ChangeEvent changeEvent, String message) {
        if (changeEvent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.change = changeEvent;
        // The message may be null; only the event is required.
        this.message = message;
    }

    public EventKind getKind() {
        return this.change.getKind();
    }

    public EventOutcome getOutcome() {
        return this.change.getOutcome();
    }

    public ChangePath getPath() {
        return this.change.getPath();
    }

    public RepositoryUrl getUrl() {
        return this.change.getUrl();
    }

    /**
     * Reads the wrapped event on each call, so a revision set on the event after this message was
     * built is still returned.
     */
    public Long getRevision() {
        return this.change.getRevision();
    }

    public RepositoryUrl getPreviousUrl() {
        return this.change.getPreviousUrl();
    }

    public Long getPreviousRevision() {
        return this.change.getPreviousRevision();
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * The file the change is about, with the change's text.
     */
    public EntryDetails getDetails() {
        // A new EntryDetails is built on each call from the location of the event's path.
        return new EntryDetails(this.change.getPath().getLocation(), this.message);
    }

}
