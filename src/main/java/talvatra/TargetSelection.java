/*
 * Settings holder for the open-files limit, an editor list and a directory command, read and
 * written through the two visit methods. The limit defaults to 10, and every assignment outside
 * the constructor goes through the setter, which clamps it to 1 to 100. Writing stores only the
 * limit, while reading also loads the editor list and the directory command.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

public final class TargetSelection implements Visitor {
    public static final ResourceEntry DIRECTORY_PATH = new ResourceEntry("directoryPath", "Directory Path");

    public static Visitor create() {
        return new TargetSelection();
    }

    public static TargetSelection defaultSelection() {
        return new TargetSelection();
    }

    /**
     * This list is passed to getObjectCollection when settings are read, and the field itself is
     * never reassigned.
     */
    private final List editorList = new ArrayList();
    private DirectoryCommand directoryCommand;
    private int maximumNumberOfFilesToOpenAtOnce;

    private TargetSelection() {
        maximumNumberOfFilesToOpenAtOnce = 10;
    }

    public List getEditorList() {
        List list = editorList;
        if (list == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return list;
    }

    public DirectoryCommand getDirectoryCommand() {
        return directoryCommand;
    }

    public int getMaximumNumberOfFilesToOpenAtOnce() {
        return maximumNumberOfFilesToOpenAtOnce;
    }

    public void setMaximumNumberOfFilesToOpenAtOnce(int i) {
        // Values outside 1 to 100 are pulled into range: 0 gives 1 and 250 gives 100.
        maximumNumberOfFilesToOpenAtOnce = MathUtil.clamp(1, i, 100);
    }

    @Override
    public void visit(WritableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        settings.setInteger("maximumNumberOfFilesToOpenAtOnce", maximumNumberOfFilesToOpenAtOnce);
    }

    @Override
    public void visit(ReadableSettings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // If the key is absent, the current limit is used as the fallback, and the result is
        // clamped like any other value.
        setMaximumNumberOfFilesToOpenAtOnce(settings.getInteger("maximumNumberOfFilesToOpenAtOnce", maximumNumberOfFilesToOpenAtOnce));
        settings.getObjectCollection("editorList", editorList);
        directoryCommand = (DirectoryCommand) settings.getNode("directoryCommand", (Visitor) null);
    }
}
