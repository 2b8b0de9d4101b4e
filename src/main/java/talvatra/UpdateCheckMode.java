package talvatra;

/**
 * Whether the program looks for updates: not at all, or checking and downloading them.
 */
public final class UpdateCheckMode extends NamedEnum {
    public static final UpdateCheckMode NONE = new UpdateCheckMode("none");
    public static final UpdateCheckMode DOWNLOAD = new UpdateCheckMode("download");

    /**
     * Private, so NONE and DOWNLOAD are the only modes.
     */
    private UpdateCheckMode(String name) {
        super(name);
    }
}
