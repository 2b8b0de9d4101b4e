/*
 * Shows an annotate window for one file: a chooser lists the revisions held by a BlameBuilder, and
 * a RevisionView below it shows the file annotated as of the chosen revision. open checks its
 * arguments, builds the dialog through a factory and shows it with the window settings stored
 * under "annotate". createContentControl builds the widgets and the first model, configureShell
 * creates the RevisionPanel controller that onShown, setBusy and deactivate then use, and
 * deactivate undoes the registrations made while building and opening. A chooser change reaches
 * AnnotateSelectionListener, which rebuilds the model and calls resolveRange so the view stays on
 * matching lines.
 */
package talvatra;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.Insets;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.TextResources;

public final class AnnotateDialog extends ProgressPanel implements Refreshable, RevisionProvider, AnnotateSource {
    /**
     * Read from the repository model and passed both to the label format and to every buildModel
     * call here, so chooser labels and annotations format dates the same way.
     */
    final DateFormat dateFormat;
    final AbstractRevisionLabeler labelFormat;

    private final ContextProvider contextProvider;
    private final LogContext options;
    private final TextResources strings;
    final RepositoryUrl contentSource;
    private final RevisionActions actions;
    private final KeyBindingStore toolbarSpec;
    /**
     * Source of the revision list, of each per-revision model and of the line mapping used by
     * resolveRange; package-private so the selection listener can rebuild the model.
     */
    final BlameBuilder annotator;
    private final ViewSettingsBinding viewSettings;
    private final ListenerRegistry registry;
    /**
     * Revision chooser; its items are the AnnotatedLine revisions and its selection is the
     * revision to show.
     */
    AnnotateTableViewer treeViewer;
    /**
     * Annotated content view; null until createContentControl runs, which getCurrentLine checks
     * for.
     */
    RevisionView tableViewer;
    /**
     * Created in configureShell, so onShown, setBusy and deactivate need that call to have
     * happened first.
     */
    private RevisionPanel controller;

    /**
     * Last revision the selection listener has seen; it is compared with the chooser's new
     * selection so an unchanged choice does nothing, and it is the old revision handed to
     * resolveRange.
     */
    AnnotatedLine selectedRevision;

    public static void open(final BlameBuilder annotator, String caption, DialogHost host, LogContext options, RevisionActions actions, KeyBindingStore toolbarSpec, TextResources strings, DialogBuilderFactory factory, RepositoryUrl contentSource) {
        if (actions == null)
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        if (toolbarSpec == null)
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        if (contentSource == null)
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");

        // The builder is made here and handed to the constructor, which passes it on to
        // ProgressPanel.
        DialogBuilder builder = factory.createBuilder();
        AnnotateDialog dialog = new AnnotateDialog(actions, toolbarSpec, host, annotator, caption, options, builder, strings, contentSource);
        // Runs after the constructor's setTitle(caption), so the last title set is the "annotate"
        // string resource.
        dialog.setTitle(strings.getString("annotate"));
        dialog.show(options.getHost().getViewModel().getWindowSettings().getChild("annotate"));
    }

    private AnnotateDialog(RevisionActions actions, KeyBindingStore toolbarSpec, DialogHost host, BlameBuilder annotator, String caption, LogContext options, DialogBuilder builder, TextResources strings, RepositoryUrl contentSource) {
        // The null checks below can only run after super returns, since the super call must be the
        // first statement.
        super(null, host, builder);

        if (actions == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (toolbarSpec == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (builder == null)
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        if (strings == null)
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        if (contentSource == null)
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");

        this.actions = actions;
        this.toolbarSpec = toolbarSpec;
        this.annotator = annotator;
        this.options = options;
        this.strings = strings;
        this.contentSource = contentSource;

        // These fields are read by createContentControl, so they must be set in the constructor.
        dateFormat = options.getHost().getRepositoryModel().getDateFormats().getDateFormat();
        // Built after dateFormat so the labeler formats chooser and view labels with the same
        // format; false is its hideMerged flag.
        labelFormat = new RevisionLabelFormat(this, dateFormat, false);

        registry = options.getHost().getListeners();
        viewSettings = ViewSettingsBinding.of(options.getHost().getViewSettings());
        // Wraps this dialog together with the merger from options; createContentControl later
        // attaches the table view and chooser to it.
        contextProvider = new ContextProvider(this, options.getMerger());

        viewSettings.setEnabled(true);

        setTitle(caption);
    }

    @Override
    protected Control createContentControl(Composite parent) {
        Composite area = Panels.createPanel(parent);

        // The same TrackGroup is handed to the selection model's control and to the grid's grouped
        // column, tying that column to the control.
        TrackGroup trackGroup = new TrackGroup();

        treeViewer = new AnnotateTableViewer(this, AnnotateStrings.getViewRevisionName(), area);

        UrlChooser treeContainer = treeViewer;
        LayoutHelper.applyPreferredSize(treeContainer.getControl());

        RevisionSelectionModel selectionModel = new RevisionSelectionModel(labelFormat, AnnotateStrings.getRevisionLabel());
        Composite selectionModelControl = selectionModel.createControl(trackGroup, area);

        DisplayHost displayHost = options.getHost().getFileSystem();
        // The same DisplayHost supplies the view's controller and then registers the view;
        // deactivate unregisters it from getFileSystem() again, so the two calls must stay paired.
        tableViewer = RevisionView.create(area, labelFormat, displayHost, selectionModel, dateFormat, new AnnotateMenuListener(this), displayHost.getController(), true);
        displayHost.register(tableViewer);

        viewSettings.attach(tableViewer);
        // Binds both the view and the chooser to the context provider that line actions read their
        // selection from.
        contextProvider.attach(tableViewer, treeViewer);

        // The copy leaves the annotator's list untouched; after reversing, index 0 holds the last
        // entry getRevisions returned, and that becomes the initial selection.
        List list = new ArrayList(annotator.getRevisions());
        Collections.reverse(list);

        treeViewer.setItems(list);
        // With a single revision the chooser's combo is disabled, since there is nothing else to
        // pick.
        treeViewer.setMultiSelect(list.size() > 1);

        treeViewer.addListener(new AnnotateSelectionListener(this));
        // Requires at least one revision: an empty list would make get(0) throw.
        selectedRevision = (AnnotatedLine) list.get(0);

        // The first model is built for the initial revision; later models come from the selection
        // listener with the same date format and display path.
        tableViewer.setModel(annotator.buildModel(selectedRevision, dateFormat), contentSource.getPath().getDisplayPath());

        Insets insets = LayoutMetrics.getDefault().getFrameInsets();
        // Both axes get five tracks, numbered 0 to 4: columns are left inset, the grouped column,
        // padding, a resizable column and right inset; rows are fixed, gap, fixed, gap and a final
        // resizable row that takes extra height.
        GridBuilder layout = new GridBuilder(area);
        layout.addColumnFixed(insets.left);
        layout.addGroupedColumn(0, trackGroup);
        layout.addDefaultColumnPadding();
        layout.addColumnResizable();
        layout.addColumnFixed(insets.right);
        layout.addRowFixed();
        layout.addDefaultRowGap();
        layout.addRowFixed();
        layout.addDefaultRowGap();
        layout.addRowResizable();

        layout.placePanel(treeContainer, 0, 1);
        layout.placeControl(selectionModelControl, 2, 1, 1, 3);
        layout.placeControl(tableViewer.getControl(), 4, 0, 1, 5);

        return area;
    }

    @Override
    protected void configureShell(Shell view) {
        // Relies on createContentControl having run, since tableViewer is passed in and would
        // otherwise be null.
        controller = new RevisionPanel(this, options, getComponent(), actions, toolbarSpec, contextProvider, tableViewer, viewSettings, getState(), strings);
        controller.initialize();
    }

    @Override
    protected void onShown(Shell view) {
        controller.applyFilter(getComponent());
    }

    @Override
    protected Control createControl(Shell parent) {
        if (parent == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        return null;
    }

    @Override
    protected void setBusy(boolean busy) {
        // Busy state is forwarded to the controller's flag, so this must not be called before
        // configureShell.
        controller.setFlag(busy);
    }

    public void refresh() {
        // Only the view is reloaded; the revision list and the chooser's selection are left as
        // they are.
        tableViewer.reload();
    }

    @Override
    protected void open(Shell view) {
        super.open(view);
        // Registered only after super.open succeeds, and unregistered again in deactivate.
        registry.register(this);
    }

    /**
     * Unregisters what creation and open registered before the shell is disposed.
     */
    @Override
    protected void deactivate() {
        // Same host returned by getFileSystem() that registered tableViewer in
        // createContentControl.
        options.getHost().getFileSystem().unregister(tableViewer);

        this.registry.unregister(this);
        this.controller.release();

        // Parent teardown runs last, after this dialog's own registrations are gone.
        super.deactivate();
    }

    public AnnotatedLine getSelectedRevision() {
        // Reads the chooser live, unlike selectedRevision, which changes only when the selection
        // listener runs.
        return (AnnotatedLine) this.treeViewer.getSelection();
    }

    final ScrollMarker resolveRange(ScrollMarker position, AnnotatedLine oldRevision, AnnotatedLine newRevision) {
        if (position == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (oldRevision == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (newRevision == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

        if (position instanceof ScrollPosition) {
            ScrollPosition range = (ScrollPosition) position;

            Integer startLineIndex = this.annotator.indexOf(range.getLine(), oldRevision, newRevision);
            if (startLineIndex == null) {
                ScrollMarker top = RevisionView.TOP;
                if (top != null)
                    return top;
            } else {
                int i = startLineIndex.intValue();
                Integer endLineIndex = this.annotator.indexOf(range.getOffset(), oldRevision, newRevision);
                int j = endLineIndex != null ? endLineIndex.intValue() : i;

                ScrollPosition translated = new ScrollPosition(i, j);
                if (translated != null)
                    return translated;
            }
        } else if (position != null)
            return position;

        // Reached only when the start line has no counterpart and RevisionView.TOP is null.
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public BlameRevision getRevision() {
        // The chooser's live selection serves as the BlameRevision for RevisionProvider.
        return this.getSelectedRevision();
    }

    public RepositoryUrl getRepositoryUrl() {
        return this.contentSource;
    }

    public RequestHandler getRepository() {
        // The inherited runnable manager serves as the request handler.
        return this.getRunnableManager();
    }

    public BlameLine getCurrentLine() {
        // Null before createContentControl has built the view.
        return this.tableViewer != null ? this.tableViewer.getCaretLine() : null;
    }
}
