package talvatra;

/**
 * The text a file dialog shows as its title.
 */
public class FileDialogTitle {
    private final String text;

    public FileDialogTitle(String text) {
        this.text = text;
    }

    /**
     * Final, so subclasses cannot change the title that was given.
     */
    public final String getText() {
        return text;
    }
}
