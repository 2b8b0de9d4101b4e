package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs a merge target URL with the chosen source location, persisted under the keys "target" and
 * "location".
 */
public class LastMergeSource implements Visitor {
    private RepositoryUrl target;
    private UrlRevision location;

    /**
     * Both fields are null until a read visit fills them.
     */
    public static LastMergeSource empty() {
        return new LastMergeSource();
    }

    public static LastMergeSource of(RepositoryUrl target, UrlRevision location) {
        return new LastMergeSource(target, location);
    }

    private LastMergeSource() {}

    /**
     * Either argument may be null; nothing is checked here.
     */
    private LastMergeSource(RepositoryUrl target, UrlRevision location) {
        this.target = target;
        this.location = location;
    }

    public UrlRevision getLocation() {
        return location;
    }

    public RepositoryUrl getTarget() {
        return target;
    }

    public void visit(@NotNull WritableSettings settings) {
        // Null settings are rejected before anything is written.
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        SvnValueConverters.setUrl(settings, "target", target);
        SvnValueConverters.setPegRevision(settings, "location", location);
    }

    /**
     * Must read the same keys that the write visit stores, or saved sources are lost.
     */
    public void visit(@NotNull ReadableSettings settings) throws SettingsException {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The current value is passed as the default for each key, so the write and read keys must
        // stay identical.
        target = SvnValueConverters.getUrl(settings, "target", target);
        location = SvnValueConverters.getPegRevision(settings, "location", location);
    }
}
