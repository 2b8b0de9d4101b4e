/*
 * Base for a log window that arranges four dockable views (revision list, revision info,
 * directories, files) in a dock manager. It restores their arrangement from the layout store and
 * saves it again on deactivation. Subclasses supply the entries, an entry's URL and whether the
 * log is local. Revision selections from the view factory are moved onto the SWT thread and pushed
 * into the log model. The dock manager, log model and entry provider are created in
 * createContentControl and stay null until then.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public abstract class LogView<T extends AnchorProvider> extends ProgressPanel {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.log.frame");
    /**
     * One focus manager is shared by all four views and the entry provider, which reads the
     * focused view's name to choose its entries.
     */
    private final com.miratra.app.gui.FocusManager modeSelector = new com.miratra.app.gui.FocusManager();
    final SettingsStore settings = SettingsStore.create();
    final LogViewFactory viewFactory;
    final LogContext context;
    final com.miratra.app.gui.LayoutAccessor layoutStore;
    private final LogAnchors selection;
    private final RevisionTarget sourceProvider;
    private com.miratra.app.gui.DockManager layoutPanel;
    BrowseLogModel logModel;
    ToolBar toolBar;
    private LogEntryProvider entryProvider;

    public abstract RepositoryUrl getEntryRevision(T revisionInfo);

    public abstract List getEntries(boolean bothSides, boolean includeNull);

    public abstract boolean isLocal();

    protected abstract LogViewListener createViewListener(LogScrollPanel panel);

    protected LogView(@NotNull LogAnchors selection, @NotNull LogViewFactory viewFactory, @NotNull LogContext context, @NotNull com.miratra.app.gui.LayoutAccessor layoutStore, RevisionTarget sourceProvider, @NotNull DialogBuilder dialogBuilder) {
        super(null, null, dialogBuilder);
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (viewFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (layoutStore == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (dialogBuilder == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else {
            this.selection = selection;
            this.viewFactory = viewFactory;
            this.context = context;
            this.layoutStore = layoutStore;
            this.sourceProvider = sourceProvider;
            // The relay ends in showRevision, which needs logModel, and logModel exists only after
            // createContentControl has run.
            viewFactory.addListener(new LogViewSelectionRelay(this));
        }
    }

    @Override
    protected Control createContentControl(Composite parent) {
        Composite panel = com.miratra.app.gui.WidgetFactory.createComposite(parent);
        layoutPanel = new com.miratra.app.gui.DockManager(panel);
        RepositoryUrlFormatter rootLabel = context.getRootPath();
        logModel = new BrowseLogModel(selection.getRoot(), rootLabel);
        // The view ids "revision", "revision-info", "directories" and "files" must match the ids
        // in the default layout, and the first, third and fourth must match the names the entry
        // provider tests for focus.
        layoutPanel.addControl(viewFactory.createView("revision", modeSelector));
        layoutPanel.addControl(createRevisionInfoView());
        layoutPanel.addControl(createDirectoriesView());
        layoutPanel.addControl(createFilesView());
        logModel.getPathsModel().initialize();
        logModel.getPathsModel().setPathOptions(context.getHost().getPathOptions());
        // Created once logModel exists, because its constructor registers listeners on the paths
        // model.
        entryProvider = new LogEntryProvider(selection, this, logModel, context, modeSelector, sourceProvider);
        GridBuilder grid = new GridBuilder(panel);
        grid.addColumnResizable();
        if (Platform2.c()) {
            grid.addDefaultRowGap();
        }

        grid.placeControl(layoutPanel.getRootFolder(), grid.addRowResizable(), 0);
        // Restored last: a stored layout is only accepted when hasAllControls passes for the dock
        // manager, which by then holds every view.
        restoreLayout();
        return panel;
    }

    @Override
    protected void setBusy(boolean selectAnchorStart) {
        // The progress panel's busy state is passed to the entry provider, which fires a change
        // notice.
        entryProvider.setBusy(selectAnchorStart);
    }

    @Override
    protected void deactivate() {
        // Sizes are refreshed first; the serialized layout is then stored for restoreLayout to
        // read the next time.
        layoutPanel.refreshSizes();
        layoutStore.setLayout(DockLayoutCodec.serialize(layoutPanel.getLayout()));
        super.deactivate();
    }

    protected final LogEntryProvider getEntryProvider() {
        return entryProvider;
    }

    public final BrowseLogModel getLogModel() {
        return logModel;
    }

    public final LogAnchors getSelection() {
        return selection;
    }

    protected ToolBar getToolBar() {
        return this.toolBar;
    }

    protected Action createLabel(String viewId) {
        // Returns an action bound to the given view id and the dock manager, not a label.
        return new com.miratra.app.gui.ActivateViewAction(viewId, layoutPanel);
    }

    // Falls back to the default arrangement when no usable layout was stored.
    private void restoreLayout() {
        LayoutContainer restoredSizes = null;
        String savedDescription = layoutStore.getLayout();
        if (savedDescription != null) {
            try {
                restoredSizes = DockLayoutCodec.parse(savedDescription);
                // An IOException from parsing or validating is logged together with the stored
                // text, and the stored layout is discarded.
                restoredSizes.validate();
            } catch (IOException e) {
                LOG.error("Could not parse layout \'" + savedDescription + "\'", e);
                restoredSizes = null;
            }
        }

        // A parsed layout is still replaced by the default unless hasAllControls accepts it.
        if (restoredSizes == null || !layoutPanel.hasAllControls(restoredSizes)) {
            restoredSizes = LayoutUtils.newLayout();
            LayoutContainer horizontal = new LayoutContainer();
            // The default puts the revision list and revision info in one container, and
            // directories and files in a second.
            horizontal.placeItem("revision", 4, 4, true);
            horizontal.placeItem("revision-info", 1, 2, true);
            restoredSizes.addContainer(horizontal);
            LayoutContainer vertical = new LayoutContainer();
            vertical.placeItem("directories", 1, 1, true);
            vertical.placeItem("files", 5, 1, true);
            restoredSizes.addContainer(vertical);
        }

        layoutPanel.setLayout(restoredSizes);
    }

    private com.miratra.app.gui.SectionPage createRevisionInfoView() {
        return new ListenerPage(this, "revision-info", LogStrings.getRevisionInfoLabel(), modeSelector);
    }

    private com.miratra.app.gui.SectionPage createDirectoriesView() {
        return new SizedPage(this, "directories", "Directories", modeSelector);
    }

    private com.miratra.app.gui.SectionPage createFilesView() {
        return new RevisionChooserPage(this, "files", "Files", modeSelector);
    }

    final void showRevision(T revisionInfo) {
        // With no entry, or an entry whose URL is null, the selection's end URL is used instead.
        RepositoryUrl entryRevision = revisionInfo != null ? getEntryRevision(revisionInfo) : null;
        logModel.setSelection(revisionInfo, entryRevision != null ? entryRevision : selection.getEnd());
    }
}
