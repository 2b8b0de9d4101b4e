/*
 * Three fixed outcomes of a change, normal, conflict and merged, made as constants with a private
 * constructor and printed as their labels.
 */
package talvatra;

public final class EventOutcome {
    public static final EventOutcome NORMAL = new EventOutcome("normal");
    public static final EventOutcome CONFLICT = new EventOutcome("conflict");
    public static final EventOutcome MERGED = new EventOutcome("merged");
    private final String label;

    private EventOutcome(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
