/*
 * Five fixed message severities passed with each message to ChangeSink.onMessage; the private
 * constructor keeps these constants the only instances, and toString gives each label.
 */
package talvatra;

public final class EventSeverity {
    public static final EventSeverity WARNING = new EventSeverity("warning");
    public static final EventSeverity INFO = new EventSeverity("info");
    public static final EventSeverity ERROR = new EventSeverity("error");
    public static final EventSeverity MERGED = new EventSeverity("merged");
    public static final EventSeverity SKIPPED = new EventSeverity("skipped");
    private final String label;

    private EventSeverity(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
