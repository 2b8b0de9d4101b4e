/*
 * Dialog page for merging revisions from another branch into location: the Basic tab picks the
 * source URL and either all revisions or typed or browsed ranges, and the Advanced tab holds
 * options such as depth and diff options. createControl builds both tabs, binds the check boxes
 * and button, restores saved state and fills the source list from remembered sources and the
 * target's svn:mergeinfo. onFinish copies the control values into fields and records the chosen
 * source. createMergeOperation then builds the merge from those fields, so it must run only after
 * onFinish. close saves form state whatever the result.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;

/**
 * 合并不同分支的更改
 */
final class MergeFromBranchPage extends AbstractMergeDialog implements DialogListener2 {

    /**
     * 更改的合并目标
     */
    @NotNull
    private final UrlRevision location;

    /**
     * 对应该操作的更改
     */
    @NotNull
    private final ChangePath changePath;

    @NotNull
    private final SessionRepositoryProvider repositoryProvider;

    private final ViewContext viewContext;

    private final ModeSourceHolder modeSource;

    private final MergeSettingsProvider mergeContext;

    private final ServiceContext3 serviceContext;

    @Nullable
    private final LogCacheStore logCache;

    private final ViewContext sessionInfo;

    @Nullable
    private final FileEventListener fileListener;

    @NotNull
    private final PathPanelFactory viewFactory;

    @NotNull
    private final ChangeTracker changeTracker;

    @NotNull
    private final FormStateStore stateStore;

    /**
     * Fetches which revisions of the chosen source are mergeable into the change path and decides
     * the log browser's icons and filtering.
     */
    private final MergeRevisionsModel revisionModel;

    /**
     * Radio partner of allRevisionsCheck; when selected, onFinish takes the ranges from
     * rangeInput.
     */
    private CheckBoxField2 rangesCheck;

    /**
     * Wraps revisionRangeField; onFinish reads its revision ranges and SelectRangeButton writes
     * browsed revisions into it.
     */
    private RevisionRangeInput rangeInput;

    private MergeOptionsPanel optionsPanel;

    private View revisionView;

    private CheckBoxField2 allRevisionsCheck;

    // 选择范围的按钮
    private Button selectRangeButton;

    // 范围字段输入框
    private SingleLineTextField revisionRangeField;

    private CheckBoxField recordOnlyCheck;

    // 以下字段在 onFinish 时从控件读取
    private RepositoryUrl targetUrl;
    /**
     * Holds the source chosen in revisionView, while targetUrl holds the URL of location.
     */
    private UrlRevision targetLocation;
    /**
     * Empty unless rangesCheck was selected at finish time.
     */
    private List revisionRanges;
    private boolean recordOnly;
    private Depth depth;
    private SVNDiffOptions diffOptions;
    private boolean recordOnlySelected;
    private boolean forceSelected;
    private boolean valid;

    public MergeFromBranchPage(
            @NotNull UrlRevision location,
            @NotNull ChangePath changePath,
            @NotNull SessionRepositoryProvider repositoryProvider,
            ViewContext viewContext,
            ModeSourceHolder modeSource,
            MergeSettingsProvider mergeContext,
            ServiceContext3 serviceContext,
            @NotNull DialogHost dialogHost,
            @Nullable LogCacheStore logCache,
            ViewContext sessionInfo,
            @Nullable FileEventListener fileListener,
            @NotNull PathPanelFactory viewFactory,
            @NotNull ChangeTracker changeTracker,
            @NotNull FormStateStore stateStore) {
        super("Merge changes from a different branch",
                "Select the merge target and the revisions to merge. You can cherry pick individual revisions to merge; not yet merged revisions are indicated.",
                viewContext, Icons.getMergeIcon(), dialogHost);
        this.location = location;
        this.changePath = changePath;
        this.repositoryProvider = repositoryProvider;
        this.viewContext = viewContext;
        this.modeSource = modeSource;
        this.mergeContext = mergeContext;
        this.serviceContext = serviceContext;
        this.logCache = logCache;
        this.sessionInfo = sessionInfo;
        this.fileListener = fileListener;
        this.viewFactory = viewFactory;
        this.changeTracker = changeTracker;
        this.stateStore = stateStore;
        // The view context serves both as provider holder and, through getViewModel, as the second
        // constructor argument of the model.
        this.revisionModel = new MergeRevisionsModel(viewContext, viewContext.getViewModel());
        // The primary button takes the merge action name once super has set up the dialog.
        getPrimaryPanel().setText(MergeTexts.getMergeActionName());
    }

    /**
     * Only rejects a null editor with IllegalArgumentException; any non-null editor passes without
     * further checks.
     */
    public void validate(AbstractEditor context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @NotNull
    @Override
    protected Control createControl(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // 上下组件，分为 basic 和 advanced 两部分
        TabFolder tabFolder = WidgetFactory.createTabFolder(parent);

        // basic
        Composite basicPanel = WidgetFactory.addTab(tabFolder, "Basic");
        // createBasicTab creates revisionView, both check boxes, rangeInput, the range field and
        // the button, so every later step here relies on it having run first.
        createBasicTab(basicPanel);

        // advanced
        optionsPanel = new MergeOptionsPanel(modeSource, mergeContext, getDialogHost());
        Composite advancedPanel = WidgetFactory.addTab(tabFolder, "Advanced");
        optionsPanel.createControl(advancedPanel);

        allRevisionsCheck.reset();

        // Listeners attach only after both tabs exist, since registerListeners touches the check
        // boxes, revisionView and rangeInput.
        registerListeners(getBindingRegistry());

        // 合并目标
        targetUrl = location.getUrl();

        // 创建一个 context 容器，绑定到 GUI 控件
        BindingContext ctx = BindingContext.create();
        // All bound controls join one context, and build runs only after every one of them has
        // been added.
        revisionView.setFilter(ctx);
        allRevisionsCheck.bind(ctx);
        rangesCheck.bind(ctx);
        ctx.addControl(selectRangeButton);
        recordOnlyCheck.bind(ctx);
        ctx.build();

        // restore state
        stateStore.restoreState(this);

        // 1. 配置 revisionView
        revisionView.setBaseUrl(location.getUrl(), !changePath.isDirectory());
        // set origin
        List sources = mergeContext.getMergeSettings().getLastSourcesFor(targetUrl);
        // Only the first remembered source becomes the selected model; with no remembered sources
        // setModel is not called.
        if (sources.size() > 0) {
            LastMergeSource mergeSource = (LastMergeSource) sources.get(0);
            UrlRevision origin = mergeSource.getLocation();
            revisionView.setModel(origin);
        }
        // set origin history
        Set ignore = new HashSet();
        // The list holds every remembered source, then a null entry only when extra sources
        // follow, then mergeinfo sources without a revision; remembered A@100 and B plus mergeinfo
        // B and C give [A@100, B, null, C].
        List items = new ArrayList();
        for (Iterator i = sources.iterator(); i.hasNext();) {
            LastMergeSource mergeSource = (LastMergeSource) i.next();
            UrlRevision origin = mergeSource.getLocation();
            items.add(origin);
            ignore.add(origin.getUrl());
        }
        List merged = findMergeSources(changePath.getLocation(), repositoryProvider);
        // Remembered URLs are removed by equality, so a mergeinfo source equal to one already
        // listed is not shown twice.
        merged.removeAll(ignore);
        if (merged.size() > 0) {
            items.add(null);
            for (Iterator iterator = merged.iterator(); iterator.hasNext();) {
                RepositoryUrl url = (RepositoryUrl) iterator.next();
                UrlRevision urlRevision = UrlRevision.ofNullable(url, null);
                items.add(urlRevision);
            }
        }
        revisionView.setItems(items);

        // 2. revisionModel
        revisionModel.setTarget(changePath.getLocation());

        // tracker
        if (changeTracker.checkChanged(viewContext)) {
            // When the tracker reports a change for the view context, record-only is disabled, the
            // all-revisions box is reset and typed ranges are cleared.
            recordOnlyCheck.setEnabled(false);
            allRevisionsCheck.reset();
            rangeInput.clearRevisions();
        }

        // 重置 advanced 的默认参数
        optionsPanel.reset();

        return tabFolder;
    }

    @Override
    protected void onFinish() {
        // createMergeOperation reads only these fields, never the controls, so every value it
        // needs is copied here.
        targetLocation = revisionView.getModel();
        revisionRanges = new ArrayList();
        if (rangesCheck.isSelected()) {
            revisionRanges.addAll(rangeInput.getRevisionRanges());
        }
        recordOnly = recordOnlyCheck.isSelected();
        depth = optionsPanel.getSettings();
        diffOptions = optionsPanel.getDiffOptions();
        recordOnlySelected = optionsPanel.isRecordOnlySelected();
        forceSelected = optionsPanel.isForceSelected();
        valid = optionsPanel.isValid();

        // 持久化到本地 settings
        // 1. 持久化 advanced 的配置项
        optionsPanel.refreshOptions();

        // 2. 持久化 merge 的目标和源
        mergeContext.getMergeSettings().addLastSource(LastMergeSource.of(targetUrl, targetLocation));
        // The source is recorded against targetUrl, the key createControl passes to
        // getLastSourcesFor; super.onFinish runs only after fields and settings are stored.
        super.onFinish();
    }

    @Override
    protected void close(int result) {
        // State is saved whatever result is passed and before super.close, so restoreState in a
        // later createControl can reapply it.
        stateStore.saveState(this);
        super.close(result);
    }

    /**
     * Must be called after onFinish: it passes the fields onFinish filled, plus the node's node,
     * the view context's working copy, and a fixed null and false between them.
     */
    public RevisionRangeMerge createMergeOperation(AbstractStatus node, DialogHost dialogHost) {
        return RevisionRangeMerge.create(node.getNode(), viewContext.getWorkingCopy(), targetLocation, revisionRanges,
                depth, valid, diffOptions, recordOnlySelected, forceSelected, recordOnly,
                null, false, logCache, new LayoutLabelFinder(viewContext), sessionInfo, fileListener, dialogHost,
                stateStore);
    }

    /**
     * allRevisionsCheck and rangesCheck share one RadioGroup. group1 is passed both to the
     * view and to the range row's button column.
     */
    private Control createBasicTab(Composite parent) {

        Composite panel = WidgetFactory.createPanel(parent);

        TrackGroup group1 = new TrackGroup();

        // 两个复选框共用的选择模型
        com.miratra.app.gui.RadioGroup model = new com.miratra.app.gui.RadioGroup();

        // revision View
        revisionView = viewFactory.create(MergeTexts.getMergeFromLabel(), MergeTexts.getLocationLabel(), true, true);
        Control viewControl = revisionView.createControl(new TrackGroup(), group1, panel, null);

        allRevisionsCheck = new CheckBoxField2(MergeTexts.getAllRevisionsLabel(), model, panel);

        WorkingCopyInfoProvider infoProvider = new WorkingCopyInfoProvider(revisionView, viewContext);
        // The modal log browser is finished, then handed to revisionModel, whose setListener
        // accepts only one browser, so this tab can be built only once per model.
        LogBrowser logBrowser = LogBrowser.createModal(infoProvider, serviceContext, getDialogHost(), revisionModel);
        logBrowser.finish();
        revisionModel.setListener(logBrowser);

        // 上面是 allRevisionsCheck，下面是 rangesCheck
        // revisionSelector
        Control revisionSelector = createRangeTab(model, logBrowser, group1, panel);

        recordOnlyCheck = new CheckBoxField(MergeTexts.getReverseMergeLabel(), panel);


        // Runs only after createRangeTab, which assigns rangesCheck, revisionRangeField and
        // selectRangeButton.
        LayoutHelper.link(rangesCheck, LayoutHelper.getTextControl(revisionRangeField), LayoutHelper.getControl(selectRangeButton));

        // The binding ties the log browser's peg revision to revisionView in both directions, with
        // the range field as its change source.
        RevisionField revisionField = new RevisionSelectionBinding(logBrowser, revisionView, revisionRangeField);
        BidirectionalBinder.link(revisionField, new ViewAdapter(revisionView), true);

        // Three columns (fixed, padding, resizable) and seven rows (fixed, padding, fixed, gap,
        // fixed, padding, fixed); each control spans all three columns on an even row: view 0,
        // all-revisions 2, range row 4, record-only 6.
        GridBuilder builder = new GridBuilder(panel);
        {
            builder.addColumnFixed();
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addRowFixed();
            builder.addDefaultRowPadding();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.addDefaultRowPadding();
            builder.addRowFixed();
        }

        {
            builder.placeControl(viewControl, 0, 0, 1, 3);
            builder.placeControl(allRevisionsCheck.getControl(), 2, 0, 1, 3, true, true, true, false);
            builder.placeControl(revisionSelector, 4, 0, 1, 3);
            builder.placeControl(recordOnlyCheck.getControl(), 6, 0, 1, 3, true, true, true, false);
        }

        return panel;
    }

    private Control createRangeTab(com.miratra.app.gui.RadioGroup bindingModel, LogBrowser logBrowser, TrackGroup group1, Composite parent) {
        Composite panel = WidgetFactory.createPanel(parent);

        // 复选框：是否只合并指定范围的修改
        rangesCheck = new CheckBoxField2(MergeTexts.getRevisionRangeLabel(), bindingModel, panel);

        // 容纳范围字符串的文本框
        revisionRangeField = SingleLineTextField.createSingleLine((String) null, panel);
        AbstractEditor.setEditorId(revisionRangeField, "revision-range");

        // 设置选择范围，在 LogBrowser 选择的更改历史
        rangeInput = new RevisionRangeInput(revisionRangeField, true);
        // The button opens the log browser and writes the revisions it returns into rangeInput.
        SelectRangeButton selectRangeAction = new SelectRangeButton(rangeInput, logBrowser);
        selectRangeButton = selectRangeAction.createControl(panel);

        // 布局
        GridBuilder builder = new GridBuilder(panel);
        {
            // Columns are box, padding, text, padding and a button column joined to group1; rows
            // are the range row, a gap and the hint row, where the hint spans columns 2 to 4 under
            // the field and button.
            builder.addColumnFixed();
            builder.addDefaultColumnPadding();
            builder.addColumnResizable();
            builder.addDefaultColumnPadding();
            builder.addColumnFixed(0, group1);
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
        }

        // 范围格式的提示
        Control hintLabel = Labels.createLabel("Example: 2,10-15,18-HEAD,!20-22 (! before a revision or range will exclude it)",
                SwtThreads.getResources().getHintFont(),
                panel);

        {
            builder.placeControl(rangesCheck.getControl(), 0, 0, 1, 1, false, true, false, true);
            builder.placeControl(revisionRangeField.getControl(), 0, 2, 1, 1, false, true, false, true);
            builder.placeControl(selectRangeButton, 0, 4);
            builder.placeControl(hintLabel, 2, 2, 1, 3);
        }

        return panel;
    }

    /**
     * The registry routes changes of both check boxes to this page as DialogListener2; the view
     * and range input register their own listeners.
     */
    private void registerListeners(BindingRegistry registry) {
        registry.register(allRevisionsCheck, this);
        registry.register(rangesCheck, this);
        revisionView.refresh(registry, null);
        rangeInput.accept(registry);
    }

    /**
     * Returns the URLs named in the target's svn:mergeinfo at WORKING, resolved against the
     * repository root and sorted with LocationComparator; the list is empty when the root or
     * property is missing, the value is null or SVNKit throws. For mergeinfo keys /branches/a and
     * /trunk it holds the two URLs root resolves for them.
     */
    private static List findMergeSources(@NotNull RepositoryLocation location, @NotNull SessionRepositoryProvider repositoryProvider) {
        if (location == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        Repository repository = repositoryProvider.getSessionRepository();
        try {
            RepositoryUrl root = WorkingCopy.getNodeRepositoryRoot(location, repository);
            if (root == null) {
                return Collections.emptyList();
            }
            SvnProperty property = PropertyReader.getPropertyFromUrl(location, "svn:mergeinfo",
                    SVNRevision.WORKING, repository);
            if (property == null) {
                return Collections.emptyList();
            }
            String value = property.getTextValue();
            if (value == null) {
                return Collections.emptyList();
            }
            String str = new String(repository.getEnvironment().getNativeEOL());
            // Native line endings become \n before SVNMergeInfoUtil parses the value; the EOL text
            // is used as a regular expression pattern.
            value = value.replaceAll(str, "\n");
            Map mrg = new HashMap();
            SVNMergeInfoUtil.parseMergeInfo(new StringBuffer(value), mrg);
            List result = new ArrayList();
            // Only the keys, the source paths, are kept; the revision ranges parsed with them are
            // dropped.
            for (Iterator iterator = mrg.keySet().iterator(); iterator.hasNext();) {
                String path = (String) iterator.next();
                RepoPath repoPath = RepoPath.of(path);
                RepositoryUrl mergeUrl = root.resolve(repoPath);
                result.add(mergeUrl);
            }
            Collections.sort(result, new LocationComparator());
            return result;
        } catch (SVNException e) {
            return Collections.emptyList();
        } finally {
            // Closing in finally covers every exit, including the three early empty returns and
            // the SVNException path.
            repository.close();
        }
    }

}
