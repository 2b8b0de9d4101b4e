package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The stored way to open a directory: the program to start and its parameter template, in which
 * the directory path placeholder stands for the directory.
 */
public final class DirectoryCommand implements Visitor {
    private String directory;
    private String template;

    /**
     * The program that opens the directory.
     */
    public String getDirectory() {
        return directory;
    }

    public String getTemplate() {
        return template;
    }

    public void visit(@NotNull WritableSettings settings) {
        // The keys must match those read in the other visit.
        settings.setString("directory", directory);
        settings.setString("template", template);
    }

    public void visit(@NotNull ReadableSettings settings) {
        // The current value is passed as the default, so a missing key keeps it.
        directory = settings.getString("directory", directory);
        template = settings.getString("template", template);
    }
}
