package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The application's tool actions: a new project window, a new repository browser and the
 * transactions window.
 */
final class DefaultMenuModelSource extends ToolsMenuActions {
    private final AppContext context;

    DefaultMenuModelSource(@NotNull AppContext context) {
        this.context = context;
    }

    @NotNull
    public Action primaryAction() {
        // Each call builds a new action.
        return ActionItem.create(new FrameOpener(context));
    }

    @NotNull
    public Action secondaryAction() {
        return RepositoryBrowserAction.create(context);
    }

    @NotNull
    public Action tertiaryAction() {
        return FileTreeNode.create(context);
    }

    private static final class FrameOpener implements FileCallback {
        private final AppContext context;

        FrameOpener(AppContext context) {
            this.context = context;
        }

        /**
         * Opens a context frame whatever file is passed in.
         */
        public void accept(File file) {
            context.openContextFrame();
        }
    }
}
