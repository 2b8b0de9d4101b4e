package talvatra;

enum StatusKind {
    /**
     * The code is a space, so a normal entry shows blank in a status column.
     */
    NORMAL(' '),
    ADDED('A'),
    DELETED('D'),
    MODIFIED('M');

    private final char code;

    StatusKind(char code) {
        this.code = code;
    }

    public char getCode() {
        return code;
    }
}
