/*
 * Starts a commit from items, a list selection or a resource node, and opens ItemTreeDialog with
 * the entries to commit. Paths that lie under a tag in the tag/branch layout are confirmed first
 * with a check dialog. That happens directly in commitItems, or through CommitStarter and
 * CommitResultHandler for item selections. For list selections with a depth mode other than off,
 * checkThenRun looks for changed entries that the commit leaves out. If it finds one, it shows a
 * warning before the commit runs.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Several fields are package-visible because CommitStarter and CommitResultHandler read them
 * through their owner to build the same commit dialog.
 */
public final class CommitAction extends MultiSelectionAction {
    private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.command.commit");

    private final DialogHost shell;
    final CommitWorkflowContext workspace;
    final CommandInvoker settings;
    final ServiceContext3 auth;
    private final ActionSelection selection;
    final ChangeDetector notifier;
    final ContextHolder listener;
    final DialogBuilderFactory refresher;
    final CommitSessionFactory history;
    final ProjectProvider revisions;
    final Comparator comparator;
    private final Set requiredStates;
    private final Set blockingStates;

    public CommitAction(@NotNull ActionSelectionContext actionContext, CommandInvoker settings, @NotNull CommitWorkflowContext workspace, @NotNull DialogHost shell, ServiceContext3 auth, ActionSelection selection, ChangeDetector notifier, ContextHolder listener, DialogBuilderFactory refresher, CommitSessionFactory history, ProjectProvider revisions, Comparator comparator, @NotNull ViewContext viewContext) {
        super(actionContext, viewContext);
        this.settings = settings;
        this.auth = auth;
        this.selection = selection;
        this.notifier = notifier;
        this.listener = listener;
        this.refresher = refresher;
        this.history = history;
        this.revisions = revisions;
        this.comparator = comparator;

        this.shell = shell;
        this.workspace = workspace;

        // Both sets are computed once, at construction, from the include-unversioned option.
        // Changing that option later does not change an action that already exists.
        requiredStates = StateRules.requiredStatesOf(workspace.getCommitOptions().isIncludeUnversioned());
        blockingStates = StateRules.blockingStatesOf(workspace.getCommitOptions().isIncludeUnversioned());

        actionContext.setAction(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ListSelection listSelection, @NotNull ItemSelection itemSelection, @NotNull ResourceSelection resourceSelection) {
        // The action is enabled if any one of three tests passes: every kind in the list is a
        // required state, every item is in a blocking state, or the resource selection has
        // changes.
        boolean hooked = listSelection.isAllKindsIn(requiredStates);
        boolean requirementsOnly = itemSelection.allIn(blockingStates);
        boolean changesOnly = resourceSelection.hasChanges(false);

        return hooked || requirementsOnly || changesOnly;
    }

    @Override
    protected void performOnItems(@NotNull ActionSelectionContext actionContext, @NotNull ItemSelection itemSelection) {
        Set paths = itemSelection.getItems();
        // The tag check needs a repository, so it runs inside CommitStarter under CommandWrapper
        // instead of here.
        CommandWrapper.register(context, new CommitStarter(this, paths));
    }

    @Override
    protected void performOnList(@NotNull ActionSelectionContext actionContext, @NotNull ListSelection listSelection) {
        List statuses = listSelection.getItems();

        ProjectWorkingCopies stats = context.getSelectionEvent();
        Runnable runnable = new DeferredRefresh(this, statuses);
        // The list is checked for left-out changes first, and the deferred refresh runs only when
        // the check passes or the user confirms.
        checkThenRun(statuses, stats, runnable);
    }

    @Override
    protected void performOnNode(@NotNull ActionSelectionContext actionContext, @NotNull ResourceSelection resourceSelection) {
        // With changes, each changed path is mapped back to its current model entry. A path with
        // no entry is logged and skipped, not failed. Without changes, only the root is committed,
        // and a null root means nothing happens.
        if (resourceSelection.hasChanges(true)) {
            Set set = new HashSet();

            for (RepositoryLocation l : (Set<RepositoryLocation>) resourceSelection.getStats().getPaths()) {
                AbstractStatus status = ModelUtils.findModelForPath(Diagnostics.checkNotNull(context.getSelectionEvent().getEntries()), l, null);
                if (status == null) {
                    LOG.debug("Skipping '" + l + "', as there does no more entry exists.");
                } else {
                    set.add(status);
                }
            }

            commitItems(set, resourceSelection.getStats().getMessage());
            return;
        }

        if (resourceSelection.getRoot() != null) {
            commitItems(Collections.singletonList(resourceSelection.getRoot()), resourceSelection.getStats().getMessage());
        }
    }

    void commitItems(Collection collection, String commitMessage) {
        DirectoryNodeStatus commonParent = ModelUtils.findCommonParent(collection);
        // The confirmation dialog appears only when the common parent exists and its location is a
        // tag path. Otherwise the commit dialog opens at once.
        if (commonParent != null && isLocked(context, commonParent.getLocation())) {
            ShellDialog handle = createCheckDialog(context.getHost());
            AsyncMessageTask resultHandler = new AsyncMessageTask(this, collection, commitMessage);
            handle.open(resultHandler);
        } else {
            submitItems(collection, commitMessage);
        }
    }

    final void submitItems(Collection collection, String commitMessage) {
        // Copies the entries into a set, so duplicates in the collection reach the dialog only
        // once.
        Set set = new HashSet(collection);
        ItemTreeDialog.createDialog(set, false, commitMessage, revisions.getProject(), settings, workspace, refresher, notifier, listener, auth, comparator, history, context, shell).open(DialogResultHandler.NO_OP);
    }

    /**
     * Returns true only when url is non-null, a layout covers it, and that layout's matcher says
     * url is a tag. A null url or no matching layout gives false.
     */
    boolean isLocked(ViewContext viewContext, RepositoryUrl url) {
        if (url == null) {
            return false;
        } else {
            LayoutRegistry layoutProvider = viewContext.getTagBranchLayouts();
            TagBranchLayout layout = layoutProvider.findLayout(url, true);
            if (layout == null) {
                return false;
            }

            LayoutPaths pathMatcher = layout.getMatcher();
            return pathMatcher.isTag(url);
        }
    }

    ShellDialog createCheckDialog(DialogHost shell) {
        return new ButtonsDialog(CommitStrings.checkTitle(), CommitStrings.checkMessage(), CommitStrings.checkNote(), CommitStrings.checkButton(), false, null, shell);
    }

    private void checkThenRun(Collection collection, ProjectWorkingCopies workingCopies, Runnable runnable) {
        CommitOptions options = this.workspace.getCommitOptions();
        DepthMode recurseType = options.getDepthMode();
        // With depth off, no left-out-change search runs and the commit proceeds directly.
        if (recurseType == DepthMode.off) {
            runnable.run();
            return;
        }

        AbstractStatus status = null;
        Iterator iterator = workingCopies.getItems().iterator();

        // Stops at the first working copy that yields a conflict, so at most one warning is shown.
        while (iterator.hasNext()) {
            ChangeSource changeSource = (ChangeSource) iterator.next();
            status = this.findConflict(collection, changeSource, workingCopies.getStore(), recurseType);
            if (status != null) {
                break;
            }
        }

        if (status == null) {
            runnable.run();
        } else {
            RepositoryLocation l = status.getNode();
            String title = CommitStrings.conflictTitle();
            String message = CommitStrings.conflictMessage();
            ButtonsDialog dialog = new ButtonsDialog(title, message, CommitStrings.conflictDetails(l), CommitStrings.conflictButton(), false, "Don't remind me again", context.getHost());
            // The dialog offers "Don't remind me again" and receives the options. ShowProgressTask
            // gets the runnable so that the commit can still go ahead after the warning.
            DialogResultHandler resultHandler = new ShowProgressTask(this, title, message, dialog, options, runnable);
            dialog.open(resultHandler);
        }
    }

    // Returns the first candidate that is not part of the commit, or null if there is none.
    private AbstractStatus findConflict(Collection collection, ChangeSource theModel, ChangeSetStore store, DepthMode recurseType) {
        // Early exit: when the commit is a strict subset of the selected changed entries, no
        // warning is raised. For example, with selected {a, b} and commit {a}, the first test
        // holds and the second fails, so the result is null.
        Set selected = filterEntries(requiredStates, selection);
        if (selected.containsAll(collection) && !collection.containsAll(selected)) {
            return null;
        }

        DirectoryNodeStatus initial = findStatus(selection, theModel);
        Set filtered = filterCandidates(blockingStates, requiredStates, theModel, initial, recurseType, store);
        // Ancestors that are tied to the commit are removed before the subtraction. The selected
        // and committed entries are then removed, so only left-out changes remain.
        removeRedundant(filtered, collection);
        filtered.removeAll(selected);
        filtered.removeAll(collection);

        if (filtered.isEmpty()) {
            return null;
        }

        List list = new ArrayList(filtered);
        // Sorting makes the reported entry stable, instead of depending on HashSet order.
        Collections.sort(list, new StatusNodeComparator());

        return (AbstractStatus) list.get(0);
    }

    /**
     * Uses the view's root node when the view is a FolderNode that has one; otherwise uses the
     * source's root.
     */
    private static DirectoryNodeStatus findStatus(ActionSelection selection, ChangeSource source) {
        Object node = selection.getNode();
        if (!(node instanceof FolderNode)) {
            return source.getRootNode();
        }

        DirectoryNodeStatus theNode = ((FolderNode) node).getIncludedNode();

        return theNode == null ? source.getRootNode() : theNode;
    }

    private static Set filterCandidates(Set states, Set requiredStates, ChangeSource model, DirectoryNodeStatus theNode, DepthMode mode, ChangeSetStore store) {
        Set candidates = new HashSet();
        // Collects the children of theNode into one set, which is passed as both collection
        // arguments. Entries are then removed in place through the iterator.
        model.collect(model.getChildren(theNode), candidates, candidates);

        Iterator iterator = candidates.iterator();

        while (iterator.hasNext()) {
            AbstractStatus status = (AbstractStatus) iterator.next();
            if (status instanceof FileEntryStatus) {
                EntryStatusKind nodeStatus = ((FileEntryStatus) status).getNodeStatus();
                // A file stays a candidate only in directoriesAndFiles mode, when it has a changed
                // status in requiredStates and belongs to no change set in the store.
                if (mode == DepthMode.directoriesAndFiles && nodeStatus != EntryStatusKind.unchanged && requiredStates.contains(nodeStatus)) {
                    if (store != null && store.findByItem(status.getNode()) != null) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            } else {
                DirectoryNodeStatus directoryNode = (DirectoryNodeStatus) status;
                StatusCategory category = directoryNode.getCategory();
                // A directory stays when it is changed and its category is in the set passed as
                // states, which findConflict fills with blockingStates.
                if (category != StatusCategory.UNCHANGED && states.contains(category)) {
                    // In directoriesUp mode, only directories on theNode's own ancestor line are
                    // kept. For example, with theNode /a/b, the directory /a covers it and stays,
                    // while /a/c covers neither way and is removed.
                    if (mode == DepthMode.directoriesUp && !theNode.getNode().covers(directoryNode.getNode(), true) && !directoryNode.getNode().covers(theNode.getNode(), true)) {
                        iterator.remove();
                    } else if (store != null && store.findByItem(status.getNode()) != null) {
                        iterator.remove();
                    }
                } else {
                    iterator.remove();
                }
            }
        }

        return candidates;
    }

    private static Set filterEntries(Set requiredStates, ActionSelection selection) {
        Set result = new HashSet(selection.getEntries());
        // Loops over a second copy while removing from result, so removing items does not disturb
        // the loop. Every entry is treated as a FileEntryStatus.
        Iterator<FileEntryStatus> iterator = (new HashSet<>(result)).iterator();

        while (iterator.hasNext()) {
            FileEntryStatus p = iterator.next();
            EntryStatusKind nodeStatus = p.getNodeStatus();
            if (nodeStatus == EntryStatusKind.unchanged || !requiredStates.contains(nodeStatus)) {
                // Unchanged entries are dropped even when requiredStates would contain them.
                result.remove(p);
            }
        }

        return result;
    }

    // Drops ancestors of the committed entries whose state makes them irrelevant.
    private static void removeRedundant(Set candidates, Collection currentEntries) {
        // Indexes candidates by location, so each ancestor is found with one lookup.
        Map map = new HashMap();

        for (AbstractStatus status : (Set<AbstractStatus>) candidates) {
            map.put(status.getNode(), status);
        }

        for (FileEntryStatus entry : (Collection<FileEntryStatus>) currentEntries) {
            RepositoryLocation current = entry.getNode();

            for (RepositoryLocation location : (List<RepositoryLocation>) RepositoryLocation.getAncestry(current)) {
                // getAncestry includes the entry's own location, and that location is skipped
                // here.
                if (location.equals(current)) {
                    continue;
                }

                DirectoryNodeStatus result = (DirectoryNodeStatus) map.get(location);
                if (result == null) {
                    continue;
                }

                StatusCategory category = result.getCategory();
                // An ancestor in one of these five categories is removed from both the map and the
                // set. A later entry under the same ancestor then finds nothing. For example,
                // committing /a/b/f while /a/b is ADDED removes /a/b.
                if (category == StatusCategory.UNVERSIONED || category == StatusCategory.DELETED
                        || category == StatusCategory.ADDED || category == StatusCategory.COPIED
                        || category == StatusCategory.REPLACED) {
                    map.remove(location);
                    candidates.remove(result);
                }
            }
        }
    }
}
