package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Opens a repository browser window on the model's node, as the template says.
 */
public final class RepositoryController {
    private final ControllerModel model;
    private final FrameContext context;
    private final ControllerTemplate template;

    public RepositoryController(@NotNull ControllerModel model, @NotNull FrameContext context, UiSettings uiSettings, AppPreferences preferences,
                                License license, Logger4 messages, ViewManager viewManager, @NotNull ControllerTemplate template) {
        this.model = model;
        this.context = context;
        this.template = template;
    }

    public void open() {
        // Must be called on the SWT thread; assertSwtThread checks this before any window work
        // starts.
        SwtThreads.assertSwtThread();
        // The browser opens on the model's node at the template's local revision, with this
        // controller's frame context.
        RepositoryBrowserWindow.showFor(model.getNode(), template.getLocalRevision(), context);
    }
}
