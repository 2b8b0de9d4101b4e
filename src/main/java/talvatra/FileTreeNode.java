/*
 * An action that refreshes the main window and can only be created through its static factories.
 * createIfAvailable returns null when the update-check settings are disabled. create additionally
 * sets the menu title and description, so callers must handle a null result from both factories.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileTreeNode extends Action {
    private final AppContext repository;

    @Nullable
    public static Action create(AppContext session) {
        Action result = createIfAvailable(session);
        if (result == null) {
            return null;
        }
        result.setMenuTitle(TransactionStrings.getMenuTitle());
        result.setDescription(TransactionStrings.getDescription());
        return result;
    }

    @Nullable
    public static FileTreeNode createIfAvailable(AppContext session) {
        Registry settings = session.getPreferences().getUpdateCheckSettings();
        if (!settings.isEnabled()) {
            return null;
        }
        return new FileTreeNode(session);
    }

    private FileTreeNode(@NotNull AppContext session) {
        if (session == null) {
            throw new IllegalArgumentException("session");
        }
        this.repository = session;
    }

    @Override // talvatra.Action
    protected void run() {
        this.repository.getMainWindow().refresh();
    }
}
