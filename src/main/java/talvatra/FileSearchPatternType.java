package talvatra;

/**
 * How the text typed to search file names is matched: as plain text, as a wildcard pattern or as
 * a regular expression.
 */
public final class FileSearchPatternType extends NamedEnum {
    public static final FileSearchPatternType SIMPLE = new FileSearchPatternType("simple", "Simple");
    public static final FileSearchPatternType WILDCARD = new FileSearchPatternType("wildcard", "Wildcards (* and ?)");
    public static final FileSearchPatternType REGEX = new FileSearchPatternType("regex", "Regular expression");
    /**
     * The same instance as SIMPLE, so comparing by identity with either holds.
     */
    public static final FileSearchPatternType DEFAULT = SIMPLE;

    private final String label;

    /**
     * Private, so these three constants are the only instances; the name, such as "simple", is
     * what settings store.
     */
    private FileSearchPatternType(String name, String label) {
        super(name);
        this.label = label;
    }

    /**
     * The label, as the settings page lists it; settings store name().
     */
    public String toString() {
        return label;
    }

    public static void write(WritableSettings settings, String key, FileSearchPatternType type) {
        SettingsHelper.setType(settings, key, type);
    }

    /**
     * An unknown or missing name gives defaultValue.
     */
    public static FileSearchPatternType read(ReadableSettings settings, String key, FileSearchPatternType defaultValue) {
        final FileSearchPatternType type = (FileSearchPatternType) SettingsHelper.getType(settings, key, defaultValue, FileSearchPatternType.class);
        // A null from getType falls back to defaultValue, which may itself be null.
        return type != null ? type : defaultValue;
    }
}
