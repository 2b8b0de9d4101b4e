package talvatra;

/**
 * How much a notice matters. Instances are compared by identity.
 */
public final class NoticeSeverity {
    public static final NoticeSeverity INFO = new NoticeSeverity("info");
    public static final NoticeSeverity WARNING = new NoticeSeverity("warning");
    public static final NoticeSeverity ERROR = new NoticeSeverity("error");
    private final String label;

    /**
     * Private, so these three constants are the only instances and identity comparison works.
     */
    private NoticeSeverity(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
