package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Presents the commit items as change groups in the files panel and hands the widget work to
 * ChangesPanelHelper.
 */
final class CommitFilesPresenter implements HistoryPresenter {
    private final ItemTreeDialog canHandle;
    private final CommitWorkflowContext applySelection;
    private final ChangeImageProvider itemMapper;
    private final ChangesPanelHelper panel;
    private final DialogHost shell;

    public CommitFilesPresenter(
            ItemTreeDialog itemTreeDialog,
            RequestHandler requestHandler,
            CommitWorkflowContext session,
            DialogFactory dialogFactory,
            ChangeDetector changeDetector,
            ServiceContext3 serviceContext,
            DialogBuilderFactory dialogBuilderFactory,
            TaskExecutor taskExecutor, DialogHost shell) {
        itemMapper = new ChangeImageProvider();
        this.canHandle = itemTreeDialog;
        this.applySelection = session;
        this.shell = shell;
        this.panel = new ChangesPanelHelper(itemTreeDialog, requestHandler, session, shell, dialogFactory, changeDetector,
                serviceContext, dialogBuilderFactory, taskExecutor);
    }

    @NotNull
    @Override
    public String getTitle() {
        return CommitTexts.getFilesTitle();
    }

    @Override
    public String getDescription() {
        return CommitTexts.getReviewDescription();
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite parent) {
        return this.panel.createControl(parent);
    }

    @Override
    public Control getFocusableComponent() {
        return this.panel.getControl();
    }

    /**
     * The provider is ignored.
     */
    @Override
    public void setProvider(@NotNull WorkingCopyProject provider) {
    }

    /**
     * Accepts every selection.
     */
    @Override
    public boolean isSelected(@NotNull CommitSelection selection) {
        return true;
    }

    @Override
    public void runWith(@NotNull CommitSelection selection, @NotNull Runnable body) {
        this.panel.runWith(selection, this.shell, body);
    }

    @Override
    public void focus() {
        // Pending properties collected in the panel are pushed into the session options when the
        // panel gains focus.
        Map map = this.panel.getPendingMap();
        if (map != null) {
            this.applySelection.getCommitOptions().setProperties(map);
        }
    }

    @Override
    public void select(@NotNull CommitSelection selection) {
        // With isKeepLocks all items collapse into one merged group; otherwise each commit gets
        // its own group.
        Set changes;
        if (selection.isKeepLocks()) {
            // The cast makes the singleton a Set of Object, matching createChanges.
            changes = Collections.singleton((Object) mergeChanges(selection.getItems(), this.itemMapper));
        } else {
            changes = createChanges(selection.getItems(), this.itemMapper);
        }
        this.panel.setItems(changes);
    }

    /**
     * Does nothing.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setBusy(boolean busy) {
        // The pending map is applied on every call, busy or not.
        Map map = this.panel.getPendingMap();
        if (map != null) {
            this.applySelection.getCommitOptions().setProperties(map);
        }
        // When leaving the busy state, each pending value is also passed to setMessage. Keys are
        // cast to RepositoryUrl and values to String.
        if (!busy) {
            Map pendingMessages = this.panel.getPendingMap();
            if (pendingMessages != null) {
                CommitOptions options = this.applySelection.getCommitOptions();
                // The URL key is used only to look up the value; setMessage gets the text alone,
                // once per key in key-set order.
                for (RepositoryUrl url : (Set<RepositoryUrl>) pendingMessages.keySet()) {
                    options.setMessage((String) pendingMessages.get(url));
                }
            }
        }
        // Pending entries are cleared on every call, after they were applied.
        this.panel.clearPending();
    }

    /**
     * Builds one group from all items, keeping the kind, URL and path only where every item is
     * compatible with them. An empty set yields a group with null kind, URL, path and message.
     */
    private ChangeGroup mergeChanges(Set items, ChangeImageProvider imageProvider) {
        WorkingCopyLocation location = null;
        RepositoryUrl url = null;
        RepositoryLocation path = null;

        // Set iteration order decides which non-null kind becomes the reference.
        for (CommitContext commit : (Set<CommitContext>) items) {
            // A commit with a null kind leaves location null, so the next commit's kind is tried.
            if (location == null) {

                /*
                 Use the first available kind as reference.
                */
                location = commit.getKind();
            }

            ChangeKey key = commit.getKey();
            RepositoryUrl candidate = key.getLeft();
            if (url == null ||
                    candidate.isAncestorOf(url)) {

                /*
                 Keep the outermost URL.
                */
                url = candidate;
                // path always moves together with url, so both come from the same commit.
                path = key.getPath();
            }
        }

        // Ends up holding the last non-null message in iteration order. Items without a message
        // never reset it.
        String message = null;
        ArrayList entries = new ArrayList();
        for (CommitContext commit : (Set<CommitContext>) items) {

            /*
             Keep the kind only if all items agree on it.
            */
            if (location != null &&
                    commit.getKind() != null &&
                    !BugtraqProperties.equal(WorkingCopyLocation.getInfo(location), WorkingCopyLocation.getInfo(commit.getKind()))) {
                location = null;
            }

            if (message == null) {
                message = commit.getMessage();
            } else if (commit.getMessage() != null &&
                    !CompareUtils.equal((Object) message, (Object) commit.getMessage())) {

                message = commit.getMessage();
            }

            ChangeKey key = commit.getKey();
            // The outermost URL must contain every item's URL. If one item falls outside it, both
            // URL and path are dropped; for example, an ancestor /trunk with an item under
            // /branches clears both.
            if (url != null &&
                    !url.isAncestorOf(key.getLeft())) {

                url = null;
                path = null;
            }

            collectEntries(commit, imageProvider, entries);
        }

        // The group keeps the whole item set, not a copy per item.
        ChangeGroup group = new ChangeGroup(entries, items, location, path, url);
        group.setMessage(message);

        return group;
    }

    /**
     * One group per commit, each keeping its own kind, path, URL and message.
     */
    private Set createChanges(Set items, ChangeImageProvider imageProvider) {
        // A HashSet, so the order of the groups follows no rule.
        Set result = new HashSet();
        for (CommitContext commit : (Set<CommitContext>) items) {
            ArrayList entries = new ArrayList();
            collectEntries(commit, imageProvider, entries);

            ChangeKey key = commit.getKey();
            ChangeGroup group = new ChangeGroup(entries,
                    Collections.singleton(commit),
                    commit.getKind(),
                    key.getPath(),
                    key.getLeft());

            group.setMessage(commit.getMessage());

            result.add(group);
        }

        return result;
    }

    /**
     * Adds one row per issue of the commit. Uncommittable items are neither recursive nor
     * selected. Unversioned and missing items start unselected when the matching canHandle check
     * is off.
     */
    private void collectEntries(CommitContext info, ChangeImageProvider imageProvider, List entries) {
        for (ChangeItem item : (Iterable<ChangeItem>) info.getIssues()) {
            // Only committable items are marked recursive, and the summary counts only such rows.
            boolean recursive = !(item instanceof UncommittableItem);

            boolean selected = recursive;
            // The checks are exclusive: an item matching the unversioned check is never tested as
            // missing.
            if (item instanceof UnversionedItem &&
                    !canHandle.isCancelEnabled()) {

                selected = false;
            } else if (item instanceof MissingItem &&
                    !canHandle.isOkEnabled()) {

                selected = false;
            }

            // A commit with no issues adds no rows, though createChanges still makes a group for
            // it.
            entries.add(new ItemRow(item, imageProvider.getImage(item),
                    imageProvider.getIconType(item), recursive, selected));
        }
    }
}
