/*
 * Tracks which revisions of a chosen source are mergeable into the target working copy and filters
 * the log browser by them. onLocationSelected queries the server through SvnLogMergeInfo, collects
 * entries via LogEntryReceiver into a list and posts it to the SWT thread in RefreshRevisionsTask,
 * which replaces revisions. getRevisionIcon and isRevisionVisible read that list. Two actions
 * switch between all and only mergeable revisions.
 */
package talvatra;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc2.SvnLogMergeInfo;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class MergeRevisionsModel implements LogBrowserCallback {
    private static final Image mergedIcon;
    private final ProviderHolder providerHolder;

    // 分别选中显示“所有的更改”和“合并的更改”
    private final Action showAll;
    private final Action showMergable;

    // 可合并的 revision
    List revisions = new ArrayList();

    // 输入的本地工作目录地址
    private RepositoryLocation target;
    LogBrowser browser;

    /**
     * Starts false, so all revisions show until ShowMergableAction runs; revisions starts empty,
     * not null, so mergable-only hides everything until a result arrives.
     */
    private boolean mergableOnly;

    static {
        // Resources are fetched before the icon, once when the class loads.
        com.miratra.app.gui.SwtThreads.getResources();
        mergedIcon = StatusTooltipRenderer.getIcon();
    }

    public MergeRevisionsModel(ProviderHolder providerHolder, DatedLicense datedLicense) {
        this.providerHolder = providerHolder;

        // 创建 showAll
        showAll = ActionFactory.create(new ShowAllAction(this), datedLicense);
        showAll.setText("Show all revisions");
        showAll.setTooltip("");
        showAll.setVisible(true);
        showAll.setSelected(true);
        showAll.setEnabled(true);

        // 创建 showMergeable
        showMergable = ActionFactory.create(new ShowMergableAction(this), datedLicense);
        showMergable.setText("Show only mergable revisions");
        showMergable.setTooltip("");
        showMergable.setVisible(true);
        // Both actions start selected, but only showAll is explicitly enabled until
        // setMergableOnly runs.
        showMergable.setSelected(true);
    }

    /**
     * SVNKit exceptions from opening the repository or running the log escape unchecked; a server
     * without merge-info support makes it return with no refresh. setTarget must have run first,
     * since the target's file is the log target.
     */
    @SneakyThrows
    public void onLocationSelected(UrlRevision location) {
        final java.util.List dataHolder = new ArrayList();
        final Repository repository = providerHolder.getProvider().getSessionRepository();
        try {
            SVNRepository childRepository = repository.openRepository(location.getUrl(), false);
            try {
                childRepository.assertServerIsMergeInfoCapable(null);
            } catch (SVNException e) {
                return;
            }
            final SvnOperationFactory of = repository.createOperationFactory(null);
            // A null location revision means HEAD; for location@120 the log source is fixed at
            // revision 120.
            SVNRevision rev = location.getRevision() != null ? SVNRevision.create(location.getRevision()) : SVNRevision.HEAD;
            SvnLogMergeInfo logMergeInfo = of.createLogMergeInfo();
            logMergeInfo.addTarget(SvnTarget.fromFile(target.toFile(), SVNRevision.WORKING));
            logMergeInfo.setSource(SvnTarget.fromURL(location.getUrl().toUrl(), rev));
            logMergeInfo.setDiscoverChangedPaths(true);
            logMergeInfo.setReceiver(new LogEntryReceiver(this, dataHolder));
            logMergeInfo.run();
        } finally {
            // The repository is closed on every exit, including the early return, before any
            // refresh is posted.
            repository.close();
        }
        // 刷新页面
        com.miratra.app.gui.SwtThreads.runInSwtThread(new RefreshRevisionsTask(this, dataHolder));
    }

    /**
     * 根据当前过滤结果选择不同的图标
     * 可合并的： mergedIcon
     * 不可并的： null
     */
    public Image getRevisionIcon(long revision) {
        com.miratra.app.gui.SwtThreads.assertSwtThread();
        com.miratra.app.gui.SwtThreads.getResources();
        // Entries must be Long, since the check builds a Long to compare.
        boolean contains = revisions != null && revisions.contains(new Long(revision));
        return contains ? mergedIcon : null;
    }

    /**
     * 是否可以展示
     */
    public boolean isRevisionVisible(long revision) {
        com.miratra.app.gui.SwtThreads.assertSwtThread();
        // With mergableOnly set and revisions [12, 15], revision 13 is hidden and 15 shown, and
        // getRevisionIcon gives 15 the merged icon.
        return revisions == null || !mergableOnly || revisions.contains(new Long(revision));
    }

    public void setTarget(RepositoryLocation target) {
        this.target = target;
    }

    public void setListener(LogBrowser listener) {
        // The check allows exactly one browser, set once; setMergableOnly needs it set.
        Diagnostics.check(listener != null && browser == null);
        browser = listener;
        listener.addAction(showAll);
        listener.addAction(showMergable);
    }

    void setMergableOnly(boolean mergableOnly) {
        this.mergableOnly = mergableOnly;
        // The action for the current mode is disabled, so only the other stays enabled.
        showAll.setEnabled(mergableOnly);
        showMergable.setEnabled(!mergableOnly);
        browser.refreshPage();
    }
}
