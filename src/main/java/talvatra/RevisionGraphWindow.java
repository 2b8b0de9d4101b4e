package talvatra;

import java.text.DateFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.TextResources;

/**
 * Window showing the revision graph for a range; in merge mode its entries count as local,
 * otherwise as remote.
 */
final class RevisionGraphWindow extends LogView<MergeNode> implements Refreshable {
    /**
     * Builds the merge context from the host's settings and state, then creates and shows the
     * window.
     */
    public static void open(boolean isMergeMode, @NotNull LogAnchors anchors, @NotNull RepositoryUrl originUrl, @NotNull BranchHistory aHistory, @NotNull LogContext aParent, @NotNull UiSettings someSettings, RevisionTarget revisionTarget) {
        RevisionGraphState state;
        LogHost host;
        GraphViewSettings settngs;
        MergeContext context;
        LayoutRegistry layout = aParent.getRootNode();
        // Without a layout configuration or a matching tag/branch layout, the path matcher is null
        // and the context works without one.
        TagBranchLayout tagBranchLayout = layout != null ? layout.findLayout(anchors.getRoot().getUrl(), true) : null;
        LayoutPaths paths = tagBranchLayout != null ? tagBranchLayout.getMatcher() : null;
        host = aParent.getHost();
        settngs = host.getGraphViewSettings();
        state = host.getRevisionGraphState();
        DialogBuilder adviser = aParent.getTarget().createBuilder();
        context = new MergeContext(aHistory, paths, anchors.getEnd(), anchors.getRoot(), originUrl, host.getRepositoryModel(), settngs, state, someSettings);
        RevisionGraphWindow view = new RevisionGraphWindow(isMergeMode, context, anchors, aParent, someSettings, revisionTarget, state, adviser);
        // Window state is kept under the "revisionGraph" child of the window settings.
        view.show(someSettings.getWindowSettings().getChild("revisionGraph"));
    }

    private RevisionGraphWindow(boolean isMergeMode, @NotNull MergeContext aModel, @NotNull LogAnchors aRange, @NotNull LogContext aParent, @NotNull UiSettings someSettings, RevisionTarget revisionTarget, @NotNull RevisionGraphState state, @NotNull DialogBuilder adviser) {
        super(aRange, aModel, aParent, someSettings.getMergeBounds(), revisionTarget, adviser);
        mergeMode = isMergeMode;
        model = aModel;
        source = aRange;
        logContext = aParent;
        styles = someSettings.getFormatter();
        repositoryView = aParent.asWriter();
        graphModel = new BranchSelection(aModel.getBranchGraph());
        // The listener is added before the factory is built, so the context follows every change
        // to the branch selection.
        graphModel.addListener(new GraphSelectionListener(this, aModel));
        graphFactory = new GraphModelFactory(aModel.getBranchGraph(), state.getShownBranchFilterConfiguration(), graphModel, someSettings.getFormatter(), getState());
        setTitle(GraphMessages.getTitleForPath(aParent.getRootPath().format(aRange.getRoot().getUrl())));
        logHost = aParent.getHost();
        model.addListener(new GraphViewListener(this));
    }

    @Override
    public void onShown(Shell shell) {
        contentPanel.updateSelection(getComponent());
    }

    @Override
    protected void configureShell(Shell shell) {
        RevisionGraphOptions options = logHost.getMenuActions().getRevisionGraphOptions();
        contentPanel = new RevisionGraphView(mergeMode, getEntryProvider(), logContext, model, this, options, logHost.getRepositoryInfo().getKeyBindings(), getComponent(), getRunnableManager(), getState(), graphFactory, styles);
        // The panel must exist and be initialised here, because createControl and onShown use it
        // without a null check.
        contentPanel.initialize();
        contentPanel.updateSelection(getComponent());
        model.populateMenu(contentPanel.createContextMenu(shell));
        getLogModel().setMenus(contentPanel.createFilesMenu(shell), contentPanel.createDirectoryMenu(shell));
    }

    @Override
    protected Control createControl(@NotNull Shell shell) {
        return contentPanel.createToolBar(shell);
    }

    /**
     * The node is ignored: for a given mode every node yields the same URL.
     */
    public RepositoryUrl getEntryRevision(MergeNode node) {
        // Merge mode takes revisions from the root of the range; otherwise from its end.
        return mergeMode ? source.getRoot().getUrl() : source.getEnd();
    }

    /**
     * For example, in merge mode getEntries(false, true) returns an empty list, while
     * getEntries(true, false) returns the selection.
     */
    @Override
    public List getEntries(boolean includeLocal, boolean includeRemote) {
        // Entries are returned only for the side matching the mode: local in merge mode, remote
        // otherwise. Anything else gets an empty list.
        if (includeLocal && mergeMode || includeRemote && !mergeMode) {
            return model.getSelectedItems();
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isLocal() {
        // Follows mergeMode, as getEntries does, so a merge-mode window reports its selection as
        // local.
        return mergeMode;
    }

    public void refresh() {
        model.refresh();
    }

    @Override
    protected LogViewListener createViewListener(@NotNull LogScrollPanel panel) {
        return new GraphDetailsListener(this, panel);
    }

    @Override
    protected void open(Shell shell) {
        // The window registers itself only after the base class has opened the shell.
        super.open(shell);
        // Registered on open and removed in deactivate, so this pairing must be kept to avoid
        // stale listeners.
        logHost.getListeners().register(this);
    }

    @Override
    protected void activate() {
        // The model starts only after base activation; deactivate stops it before anything else,
        // the reverse order.
        super.activate();
        model.start();
    }

    @Override
    protected void deactivate() {
        // The model stops before the panel is cleared, so no update reaches a cleared panel.
        model.stop();
        logHost.getListeners().unregister(this);
        contentPanel.release();
        super.deactivate();
    }

    /**
     * A null node clears the panel and returns early. Otherwise the rows appear in the order they
     * are put: Revision, Date, State, Branch, Author.
     */
    void fillDetails(MergeNode node, @NotNull LogScrollPanel detailsPanel) {
        if (node == null) {
            detailsPanel.clear();
            return;
        }

        detailsPanel.setTopInfo(new BranchNameRequest(this, node));
        RevisionProperties o = node.getRevisionInfo();
        DateFormat dateFormat = logContext.getHost().getRepositoryModel().getDateFormats().getDateFormat();
        // A linked map keeps the detail rows in insertion order.
        Map map = new LinkedHashMap();
        map.put("Revision", String.valueOf(o.getRevision()));
        map.put("Date", dateFormat.format(o.getDate()));
        map.put("State", getStateLabel(node));
        map.put("Branch", node.getMergeInfo().getName());
        // A missing author is shown as an empty string.
        map.put("Author", TextUtil.nullToEmpty(o.getAuthor()));
        detailsPanel.setInfo(map);
        detailsPanel.setBottomInfo(new ShowRevisionAction(this, node));
    }

    @NotNull
    private static String getStateLabel(@NotNull MergeNode node) {
        // The checks run in priority order: a removed node is reported as removed even if it was
        // also copied or changed; a node that matches none of them counts as added.
        if (node.isRemoved()) {
            return "Removed";
        }
        else if (node.isCopied()) {
            // Reached only when the node is not removed; a node that is both copied and changed
            // still shows "Copied".
            return "Copied";
        }
        else if (node.isChanged()) {
            return "Changed";
        }
        else {
            return "Added";
        }
    }

    final private LogHost logHost;
    final private boolean mergeMode;
    final MergeContext model;
    final private LogContext logContext;
    final private TextResources styles;
    final private LogAnchors source;
    final LogLineSink repositoryView;
    /**
     * Not final because it is assigned in configureShell rather than the constructor, and it stays
     * null until then.
     */
    private RevisionGraphView contentPanel;
    final BranchSelection graphModel;
    final private ModelFactory graphFactory;
}
