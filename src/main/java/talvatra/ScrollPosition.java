package talvatra;

/**
 * A scroll position of a line view: the line kept in sight and the horizontal offset.
 */
public final class ScrollPosition extends ScrollMarker {
    private final int line;
    private final int offset;

    /**
     * No range check; line and offset are kept as given.
     */
    public ScrollPosition(int line, int offset) {
        this.line = line;
        this.offset = offset;
    }

    public int getLine() {
        return line;
    }

    public int getOffset() {
        return offset;
    }
}
