/*
 * Selection action that moves the selected files and folders into a change set. It is created only
 * when the view options are enabled. It applies only when the project has a change set store and
 * every selected entry passes the change set filter. Running it gathers the files under the
 * selection, works out which change sets to offer and which one to preselect, and shows the move
 * page. The page's primary choice then schedules the assign command through ChangeSetAssignTask.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetCommand extends MultiSelectionAction {
    private final ChangeSetFilter pathFilter;
    private final SessionProvider sourceProvider;
    private final ServiceContext3 reporter;
    private final SpellCheckHost listener;

    @Nullable
    public static ChangeSetCommand create(@NotNull ActionSelectionContext context, SessionProvider provider, SpellCheckHost listener, @NotNull ViewContext owner, ServiceContext3 reporter) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (owner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (!owner.getOptions().isEnabled()) {
            return null;
        } else {
            return new ChangeSetCommand(context, provider, listener, owner, reporter);
        }
    }

    private ChangeSetCommand(@NotNull ActionSelectionContext context, SessionProvider provider, SpellCheckHost listener, @NotNull ViewContext owner, ServiceContext3 reporter) {
        super(context, owner);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (owner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.sourceProvider = provider;
            this.reporter = reporter;
            this.listener = listener;
            this.pathFilter = new ChangeSetFilter();
            // Registration comes last, once every field is set, so the context never receives a
            // partly built action.
            context.addAction(this);
        }
    }

    protected boolean isApplicable(ListSelection list, ItemSelection item, ResourceSelection resource) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (item == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (resource == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (this.context.getModel().getStore() == null) {
            return false;
        } else if (list.getCount() > 0) {
            Iterator iterator = list.getItems().iterator();

            while (iterator.hasNext()) {
                FileEntryStatus status = (FileEntryStatus) iterator.next();
                if (!this.pathFilter.accepts(status)) {
                    return false;
                }
            }

            return true;
        } else if (item.getSingle() != null) {
            return this.pathFilter.accepts(item.getSingle());
        } else if (resource.getRoot() != null) {
            return this.pathFilter.accepts(resource.getRoot());
        } else {
            return false;
        }
    }

    protected void performOnList(@NotNull ActionSelectionContext context, ListSelection list) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (list == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // Each of the three entry points wraps its selection in a new hash set, so duplicates
            // collapse and applyChanges works on its own collection.
            this.applyChanges(new HashSet(list.getItems()));
        }
    }

    protected void performOnItems(@NotNull ActionSelectionContext context, ItemSelection item) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (item == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.applyChanges(new HashSet(Collections.singleton(item.getSingle())));
        }
    }

    protected void performOnNode(@NotNull ActionSelectionContext context, ResourceSelection resource) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (resource == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.applyChanges(new HashSet(Collections.singleton(resource.getRoot())));
        }
    }

    private void applyChanges(Set items) {
        ProjectWorkingCopies session = this.context.getModel();
        // Move tracking is proposed to the page as soon as any selected entry is tracked.
        boolean trackMoves = this.containsTracked(items);
        Set files = new HashSet(ModelUtils.getFiles(items));
        Diagnostics.check(files.size() > 0);
        ChangeSetStore changeSetStore = session.getStore();
        // If every file already sits in one and the same change set, that set is left out of the
        // choices.
        List changeSets = changeSetStore.getChangeSetsExcluding(files);
        StatusIndexEntry uw = changeSetStore.getActiveChangeSet();
        // The active change set is preselected only if it is still among the choices; otherwise
        // null is passed.
        if (uw != null && !changeSets.contains(uw)) {
            uw = null;
        }

        // The page gets the URL of the common parent when the items share one, and null otherwise.
        DirectoryNodeStatus k = ModelUtils.findCommonParent((Collection) items);
        RepositoryUrl url = k != null ? k.getUrl() : null;
        MoveToChangeSetPage task = new MoveToChangeSetPage(
                changeSets,
                url,
                uw,
                this.sourceProvider,
                this.reporter,
                this.listener,
                files,
                trackMoves,
                this.context.getDialogHost()
        );
        task.show(new ChangeSetAssignTask(
                this,
                task,
                files,
                session,
                changeSetStore
        ));
    }

    /**
     * Returns true as soon as a file entry or directory node passes isTracked. Running out of
     * items returns false, so an empty set yields false. Statuses of any other kind are skipped.
     */
    private boolean containsTracked(Set items) {
        Iterator iterator = items.iterator();

        AbstractStatus item;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            item = (AbstractStatus) iterator.next();
            if (item instanceof FileEntryStatus && this.pathFilter.isTracked((FileEntryStatus) item)) {
                return true;
            }
        } while (!(item instanceof DirectoryNodeStatus) || !this.pathFilter.isTracked((DirectoryNodeStatus) item));

        return true;
    }
}
