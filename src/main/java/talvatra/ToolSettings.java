package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of the diff and merge tools: the compare viewer's options.
 */
public final class ToolSettings {
    private final DiffViewerOptions diffTools;

    public ToolSettings(@NotNull SyntaxHighlightingSettings syntaxSettings) {
        // Built once per settings object from the given syntax settings.
        this.diffTools = new DiffViewerOptions(syntaxSettings);
    }

    /**
     * The options are exposed only as a RichDisplayHost.
     */
    @NotNull
    public RichDisplayHost getDiffTools() {
        return diffTools;
    }
}
