package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of commit messages: the templates a commit session starts from.
 */
public final class MessageSettings {
    /**
     * One instance per settings object; getTemplates always returns this same one.
     */
    private final CommitSessionSettings templates = new CommitSessionSettings();

    @NotNull
    public SvnSession getTemplates() {
        return templates;
    }
}
