/*
 * Action that shows what changed for the current selection of a comparison tree. canHandle,
 * through isEnabledFor, decides whether the action is enabled, and handle picks a path. A
 * completed selection of entries goes to handleSelection, which diffs one changed entry directly
 * or reports several together. Otherwise the selected folder goes to handleDirectory, which
 * gathers modified files from the whole subtree and asks through ChangeReportOptionsPage which
 * views to show. runPatch is the shared multi-file step; ModifiedFilesAction also calls it and
 * reads the package-visible fields.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ModifiedFilesHandler extends AbstractAction {
    final ActionSessionContext context;
    final ProviderHolder model;
    final DialogHost owner;
    final DialogBuilderFactory stage;
    private final TaskExecutor resources;
    final RequestHandler taskRunner;
    private final RepositoryUrlFormatter repository;
    private final Logger4 options;

    public ModifiedFilesHandler(TrackedSelectionModel node, ActionSessionContext context, RequestHandler taskRunner, ProviderHolder model, DialogBuilderFactory stage, TaskExecutor resources, DialogHost owner, RepositoryUrlFormatter repository, Logger4 options) {
        super(node);
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (taskRunner == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        this.taskRunner = taskRunner;
        this.context = context;
        this.stage = stage;
        this.model = model;
        this.resources = resources;
        this.owner = owner;
        this.repository = repository;
        this.options = options;

        node.attach(this::updateState);
    }

    protected boolean canHandle(TrackedSelectionModel node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // For a completed selection, any entry whose change type is not UNCHANGED enables the
        // action, while an empty or all-unchanged list gives false. Otherwise a folder only has to
        // be present.
        if (node.isCompleted()) {
            List l = node.getModel().getEntries();
            for (Iterator i = l.iterator(); i.hasNext();) {
                TreeEntry ax = (TreeEntry) i.next();
                ChangeNode zl = (ChangeNode) ax.getNode();
                if (zl.getChangeType() != ChangeType.UNCHANGED) {
                    return true;
                }
            }
        } else {
            return node.getModel().getFolder() != null;
        }
        return false;
    }

    protected void handle(TrackedSelectionModel node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (node.isCompleted()) {
            handleSelection(node);
        } else {
            handleDirectory(node);
        }
    }

    private void handleSelection(TrackedSelectionModel zf) {
        List l = zf.getModel().getEntries();

        // keep only the changed entries
        List<TreeEntry> filtered = new ArrayList<TreeEntry>(l);
        for (Iterator i = filtered.iterator(); i.hasNext();) {
            TreeEntry ax = (TreeEntry) i.next();
            ChangeNode zl = (ChangeNode) ax.getNode();
            if (zl.getChangeType() == ChangeType.UNCHANGED) {
                i.remove();
            }
        }

        // canHandle returns true for this kind of selection only when some entry is changed, so
        // after filtering the list is expected to hold at least one entry.
        Diagnostics.check(filtered.size() > 0);

        // One changed entry opens a direct diff of its left and right revisions. Two or more, such
        // as three changed files out of five selected, become one set of revision pairs for a
        // single multi-file comparison.
        if (filtered.size() == 1) {
            ChangeNode zl = (ChangeNode) filtered.get(0).getNode();
            FixedUrlRevision left = zl.getLeftLocation();
            FixedUrlRevision right = zl.getRightLocation();
            PairDiffTask.schedule(new RevisionPair(left, right), taskRunner, model.getProvider(), owner, context, repository, stage, resources, options);
        } else {
            Set modified = new HashSet();
            for (Iterator i = filtered.iterator(); i.hasNext();) {
                TreeEntry ax = (TreeEntry) i.next();
                ChangeNode zl = (ChangeNode) ax.getNode();
                modified.add(new RevisionPair(zl.getLeftLocation(), zl.getRightLocation()));
            }
            runPatch(zf, model, modified);
        }
    }

    private void handleDirectory(TrackedSelectionModel zf) {
        CompareDirectoryNode av = (CompareDirectoryNode) Diagnostics.checkNotNull(zf.getModel().getFolder());
        ChangeNode zl = (ChangeNode) av.getNode();

        Set modified = collectModified(av, new HashSet());
        // z says whether the directory itself changed; it becomes the dialog's property flag, and
        // a non-empty set becomes its report flag.
        boolean z = zl.getChangeType() != ChangeType.UNCHANGED;
        if (!z && modified.isEmpty()) {
            DialogHelper.showWarning(CompareMessages.getShowChangesLabel(), "Neither the directory itself is modified not it contains modified files.", "Please select a modified directory.", false, owner);
        } else {
            // This branch runs only when at least one flag is true, which ChangeReportOptionsPage
            // checks in its constructor.
            ChangeReportOptionsPage reportOptions = new ChangeReportOptionsPage(z, modified.size() > 0, owner);
            reportOptions.openWithResultHandler(new ModifiedFilesAction(this, reportOptions, zl, zf, modified));
        }
    }

    final void runPatch(TrackedSelectionModel zf, ProviderHolder e, Set modified) {
        CompareDirectoryNode av = (CompareDirectoryNode) Diagnostics.checkNotNull(zf.getModel().getSelectedFolder());
        SessionRepositoryProvider provider = e.getProvider();
        // The selected folder's right location URL is the base for comparing the collected pairs.
        SvnTask task = MultiCompareOperation.create(((ChangeNode) av.getNode()).getRightLocation().getUrl(), modified, provider, context, owner, repository, stage, options);
        taskRunner.handle(task);
    }

    /**
     * Walks the tree depth first: the changed files of this directory are added, then each
     * subdirectory in order, all into the same dest set, and dest itself is returned.
     */
    private static Set collectModified(CompareDirectoryNode av, Set dest) {
        List l = av.getFiles();
        for (Iterator i = l.iterator(); i.hasNext();) {
            TreeEntry ax = (TreeEntry) i.next();
            ChangeNode zl = (ChangeNode) ax.getNode();
            if (zl.getChangeType() == ChangeType.UNCHANGED) {
                continue;
            }
            dest.add(new RevisionPair(zl.getLeftLocation(), zl.getRightLocation()));
        }
        List subs = av.getSubdirectories();
        for (Iterator iterator = subs.iterator(); iterator.hasNext();) {
            CompareDirectoryNode av1 = (CompareDirectoryNode) iterator.next();
            collectModified(av1, dest);
        }
        return dest;
    }

    @Override
    protected void onSelection(Object a) {
        // The selection object is cast to TrackedSelectionModel, so any other type fails with a
        // ClassCastException.
        handle((TrackedSelectionModel) a);
    }

    @Override
    protected boolean isEnabledFor(Object a) {
        return canHandle((TrackedSelectionModel) a);
    }
}
