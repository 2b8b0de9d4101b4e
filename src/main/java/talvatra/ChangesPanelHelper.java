package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.WidgetFactory;

/**
 * The widget side of the commit's files panel: a tree of change groups whose rows are checked for
 * the commit, and below it the commit message of the selected group. Double-clicking a group asks
 * for the issue ID of its repository URL; the messages and answers wait in the pending map until
 * the panel hands them to the commit options. The rows are the
 * change model of the dialog's preview, which shows the selected row.
 */
final class ChangesPanelHelper implements ChangeModel {
    private final ItemTreeDialog dialog;
    private final DialogHost host;
    private final CommitWorkflowContext session;
    private final ServiceContext3 serviceContext;
    /**
     * Repository URL to text. askIssueId stores issue IDs and applyMessage stores messages under
     * the same URL, so the later write wins.
     */
    private final Map pending = new HashMap();
    private Set groups;
    private Tree tree;
    private MessageHistoryView messageView;
    private ChangeGroup current;
    /**
     * Set by runWith; until then passMessage does nothing.
     */
    private CommitSelection selection;

    ChangesPanelHelper(ItemTreeDialog itemTreeDialog, RequestHandler requestHandler, CommitWorkflowContext session, DialogHost host, DialogFactory dialogFactory,
                       ChangeDetector changeDetector, ServiceContext3 serviceContext, DialogBuilderFactory dialogBuilderFactory, TaskExecutor taskExecutor) {
        this.dialog = itemTreeDialog;
        this.host = host;
        this.session = session;
        this.serviceContext = serviceContext;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        final Composite panel = WidgetFactory.createContainer(parent);
        // MULTI allows several selected items, but the preview and getCurrentChange use only the
        // first.
        tree = new Tree(panel, SWT.BORDER | SWT.CHECK | SWT.MULTI);
        LayoutHelper.setPreferredSize(tree, new Point(150, 100));
        tree.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // A check-box click only changes what is checked; the shown group and the preview
                // stay as they are.
                if (event.detail == SWT.CHECK) {
                    onChecked((TreeItem) event.item);
                    return;
                }
                final TreeItem item = (TreeItem) event.item;
                if (item != null) {
                    // A row shows its parent group's message, because messages belong to groups.
                    showGroup((ChangeGroup) (item.getParentItem() != null ? item.getParentItem() : item).getData());
                }
                // Only rows go to the preview; selecting a group item leaves the preview
                // unchanged.
                if (event.item != null && ((TreeItem) event.item).getData() instanceof ItemRow) {
                    dialog.getContentPanel().updateChangeModel((ItemRow) ((TreeItem) event.item).getData(), ChangesPanelHelper.this);
                }
            }
        });
        tree.addListener(SWT.DefaultSelection, new Listener() {
            public void handleEvent(Event event) {
                // DefaultSelection comes with a double-click or Enter; only group items ask for an
                // issue ID.
                if (event.item != null && ((TreeItem) event.item).getData() instanceof ChangeGroup) {
                    askIssueId((ChangeGroup) ((TreeItem) event.item).getData());
                }
            }
        });
        final Composite messagePanel = WidgetFactory.createContainer(panel);
        messageView = MessageHistoryView.create(Collections.emptySet(), null, session, serviceContext, session.asSessionContext(), host, messagePanel);
        messageView.layoutDefault();
        // Every edit of the message goes at once to the current group.
        messageView.setContent(new ChangeListener2() {
            public void onChanged(@NotNull AbstractEditor editor) {
                applyMessage(messageView.getCurrentMessage());
            }
        });
        // The tree takes the spare height in row 0. Row 1 is the gap, and the message panel sits
        // in fixed row 2.
        final GridBuilder builder = new GridBuilder(panel);
        builder.addColumnResizable();
        builder.addRowResizable();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.placeControl(tree, 0, 0);
        builder.placeControl(messagePanel, 2, 0);
        // setItems may run before the control exists; its groups are filled in here.
        if (groups != null) {
            fill();
        }
        return panel;
    }

    @Nullable
    public Control getControl() {
        return tree;
    }

    public void setItems(@NotNull Set groups) {
        this.groups = groups;
        // Before createControl, or after disposal, only the groups are stored.
        if (tree != null && !tree.isDisposed()) {
            fill();
            // Shows the first group. With no groups, the view keeps its text, but edits reach no
            // group.
            showGroup(groups.isEmpty() ? null : (ChangeGroup) groups.iterator().next());
            dialog.refreshNodes();
        }
        dialog.getContentPanel().updateChangeModel(getCurrentChange(), this);
    }

    /**
     * setItems must come first: with groups null this throws a NullPointerException.
     */
    public List getChanges() {
        final List rows = new ArrayList();
        for (Iterator it = groups.iterator(); it.hasNext(); ) {
            rows.addAll(((ChangeGroup) it.next()).getEntries());
        }
        return rows;
    }

    /**
     * The row selected in the tree, else the first row.
     */
    @Nullable
    public ChangeEntry getCurrentChange() {
        // Only the first selected item counts; a selected group item falls back to the first row.
        if (tree != null && !tree.isDisposed() && tree.getSelectionCount() > 0 && tree.getSelection()[0].getData() instanceof ItemRow) {
            return (ItemRow) tree.getSelection()[0].getData();
        }
        final List rows = groups != null ? getChanges() : new ArrayList();
        return rows.isEmpty() ? null : (ChangeEntry) rows.get(0);
    }

    public boolean isNavigable(ChangeEntry change) {
        return true;
    }

    public EncodedContentSource getLeftSource(ChangeEntry change, SessionRepositoryProvider context) {
        return PristineFileImpl.open(((ItemRow) change).getChange().getEntry().getLocation(), context);
    }

    public EncodedContentSource getRightSource(ChangeEntry change, SessionRepositoryProvider context) {
        return VersionedFile.open(((ItemRow) change).getChange().getEntry().getLocation(), context);
    }

    public void selectChange(ChangeEntry change) {
        // Matches rows by identity. If none matches, the tree keeps its selection, but the preview
        // still moves to the change.
        final TreeItem[] groupItems = tree.getItems();
        for (int i = 0; i < groupItems.length; i++) {
            final TreeItem[] rows = groupItems[i].getItems();
            for (int j = 0; j < rows.length; j++) {
                if (rows[j].getData() == change) {
                    tree.setSelection(rows[j]);
                }
            }
        }
        dialog.getContentPanel().updateChangeModel(change, this);
    }

    public Runnable createRefreshTask() {
        return ViewMode.REFRESH_TASK;
    }

    /**
     * Runs the body only when at least one row is checked; otherwise the user is told and the
     * commit does not go on.
     */
    public void runWith(@NotNull CommitSelection selection, @NotNull DialogHost shell, @NotNull Runnable body) {
        // Kept so that later message edits also reach these commits.
        this.selection = selection;
        if (groups != null) {
            // Every group's message is passed on before the check, so the commits carry them when
            // body runs.
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                passMessage((ChangeGroup) it.next());
            }
        }
        if (!hasSelectedRow()) {
            DialogHelper.showWarning(CommitTexts.getCommitActionName(), CommitTexts.getNothingSelectedMessage(), null, false, shell);
            return;
        }
        body.run();
    }

    /**
     * The issue IDs entered since the last clearPending, by repository URL, or null when there are
     * none.
     */
    @Nullable
    public Map getPendingMap() {
        // A copy, so a later clearPending does not empty a map already handed out.
        return pending.isEmpty() ? null : new HashMap(pending);
    }

    public void clearPending() {
        pending.clear();
    }

    private void fill() {
        // The tree is rebuilt from scratch, so selection is lost and each group is expanded again.
        tree.removeAll();
        for (Iterator it = groups.iterator(); it.hasNext(); ) {
            final ChangeGroup group = (ChangeGroup) it.next();
            final TreeItem groupItem = new TreeItem(tree, SWT.NONE);
            groupItem.setData(group);
            groupItem.setText(describe(group));
            boolean allSelected = true;
            for (Iterator rows = group.getEntries().iterator(); rows.hasNext(); ) {
                final ItemRow row = (ItemRow) rows.next();
                final TreeItem rowItem = new TreeItem(groupItem, SWT.NONE);
                rowItem.setData(row);
                rowItem.setText(row.getName());
                rowItem.setImage(row.getImage());
                rowItem.setChecked(row.isSelected());
                // Rows that are not recursive are grayed, and onChecked keeps them unchecked.
                rowItem.setGrayed(!row.isRecursive());
                allSelected &= row.isSelected();
            }
            // An empty group is never checked; any other group is checked only when all its rows
            // are.
            groupItem.setChecked(allSelected && group.getEntries().size() > 0);
            groupItem.setExpanded(true);
        }
    }

    /**
     * The message view shows and edits the message of the given group.
     */
    private void showGroup(@Nullable ChangeGroup group) {
        // The same group is not reloaded, so the text keeps what was typed.
        if (group == current) {
            return;
        }
        // Cleared before refresh: any change events the view fires while loading find no group in
        // applyMessage.
        current = null;
        if (group != null) {
            messageView.refresh(group.getMessage(), group.getKind());
        }
        current = group;
    }

    /**
     * The typed message becomes the message of the current group's commits, and waits under its
     * URL in the pending map.
     */
    private void applyMessage(@Nullable String message) {
        if (current == null) {
            return;
        }
        current.setMessage(message);
        passMessage(current);
        // A group without a URL keeps the message but adds nothing to the pending map.
        if (current.getUrl() != null) {
            pending.put(current.getUrl(), message);
        }
    }

    /**
     * The dialog's selection holds copies of the group's commits: the group's message goes to
     * those with the same keys.
     */
    private void passMessage(@NotNull ChangeGroup group) {
        if (selection == null || selection.getItems() == null) {
            return;
        }
        final Set keys = new HashSet();
        for (Iterator it = group.getItems().iterator(); it.hasNext(); ) {
            keys.add(((CommitContext) it.next()).getKey());
        }
        for (Iterator it = selection.getItems().iterator(); it.hasNext(); ) {
            final CommitContext commit = (CommitContext) it.next();
            // Commits of the selection whose key is not in the group keep their message.
            if (keys.contains(commit.getKey())) {
                commit.setMessage(group.getMessage());
            }
        }
    }

    private static String describe(ChangeGroup group) {
        // A group without a URL is titled as plain files; any message follows after " - ".
        final StringBuilder text = new StringBuilder(group.getUrl() != null ? group.getUrl().toString() : CommitTexts.getFilesTitle());
        if (group.getMessage() != null) {
            text.append(" - ").append(group.getMessage());
        }
        return text.toString();
    }

    /**
     * Uncommittable rows stay unchecked; checking a group checks each of its committable rows.
     */
    private void onChecked(TreeItem item) {
        if (item.getData() instanceof ItemRow) {
            final ItemRow row = (ItemRow) item.getData();
            // The click is undone, and the row's selected flag stays as it was.
            if (!row.isRecursive()) {
                item.setChecked(false);
                return;
            }
            row.setSelected(item.getChecked());
            return;
        }
        // On a group item only committable rows follow the click; the group's own check stays as
        // clicked.
        final TreeItem[] rows = item.getItems();
        for (int i = 0; i < rows.length; i++) {
            final ItemRow row = (ItemRow) rows[i].getData();
            if (row.isRecursive()) {
                row.setSelected(item.getChecked());
                rows[i].setChecked(item.getChecked());
            }
        }
    }

    private boolean hasSelectedRow() {
        if (groups == null) {
            return false;
        }
        for (Iterator it = groups.iterator(); it.hasNext(); ) {
            for (Iterator rows = ((ChangeGroup) it.next()).getEntries().iterator(); rows.hasNext(); ) {
                final ItemRow row = (ItemRow) rows.next();
                // A checked row that is not recursive does not count.
                if (row.isRecursive() && row.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void askIssueId(final ChangeGroup group) {
        final RepositoryUrl url = group.getUrl();
        // A group without a URL has no issue ID to ask for.
        if (url == null) {
            return;
        }
        // The prefill is whatever is stored under the URL, which may be a message put there by
        // applyMessage.
        final String current = (String) pending.get(url);
        final NameInputDialog dialog = new NameInputDialog(current != null ? current : "", CommitTexts.getIssueIdLabel(), CommitTexts.getIssueIdLabel(), url.toString(), CommitTexts.getIssueIdLabel(), "OK", host);
        dialog.openWithResultHandler(new PrimaryChoiceListener() {
            @Override
            protected void onPrimary() {
                // Stored only when the primary button is chosen; any other close leaves the map
                // unchanged.
                pending.put(url, dialog.getValue());
            }
        });
    }
}
