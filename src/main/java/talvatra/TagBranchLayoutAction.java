package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Action for editing the tag/branch layout of a selected folder entry; create returns null when
 * settings do not allow it.
 */
public final class TagBranchLayoutAction extends AbstractNotFolderFilter {

    final LayoutRegistry entry;
    final RepositoryConnection context;

    public static TagBranchLayoutAction create(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection context, final LayoutRegistry entry) {
        // Callers must handle null, since no action is created while the settings are disabled.
        if(!nodeModel.getSettings().isEnabled()) {
            return null;
        }
        return new TagBranchLayoutAction(nodeModel, context, entry);
    }

    private TagBranchLayoutAction(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection context, final LayoutRegistry entry) {
        super(nodeModel);
        this.context = context;
        this.entry = entry;
        nodeModel.attach(this);
    }

    @Override
    protected boolean canExecute(Object param) {
        // param must be a RepositoryNodeModel; any other type fails the cast.
        return accept((RepositoryNodeModel) param);
    }

    @Override
    protected void execute(Object param) {
        run((RepositoryNodeModel) param);
    }

    protected void run(@NotNull final RepositoryNodeModel nodeModel) {
        // accept guarantees a single entry, so node is non-null here.
        final PathNode node = nodeModel.getSingleEntry();
        final RepositoryUrl entryUrl = node.resolvePath();
        final RepositoryUrl repositoryUrl = context.getCurrentUrl();
        final DialogHost host = context.getSettings();

        // Registry lookup or creation for the entry URL, with the current repository URL as
        // context.
        TagBranchLayout layout = entry.getOrCreateLayout(entryUrl, false, repositoryUrl);
        // Without a layout of its own, use the first child's layout whose root contains the entry
        if(layout != null && !layout.hasLayout()) {
            // Children are tried in getChildren order and the first match wins; a null layout
            // skips this search.
            for(final PathNode child : (List<PathNode>) node.getChildren()) {
                final TagBranchLayout childLayout = entry.getOrCreateLayout(child.resolvePath(), false, repositoryUrl);
                // The child's root must contain entryUrl, so only a child layout that covers the
                // entry itself is inherited.
                if(childLayout != null && childLayout.hasLayout() && childLayout.getRoot().isAncestorOf(entryUrl)) {
                    layout = childLayout;
                    break;
                }
            }
        }

        // The dialog receives the possibly replaced layout, so edits apply to the inherited child
        // layout.
        final TagBranchLayoutDialog dialog = new TagBranchLayoutDialog(
                layout,
                context.getCurrentUrl(),
                node.resolvePath(),
                false,
                entry.getDefaultLayout(),
                host
        );

        // The same layout object is handed to the task that stores it.
        dialog.open(new BrowseTask(this, dialog, layout));
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel nodeModel) {
        // The base class checks run first, so a rejected model is never asked for its single
        // entry.
        if(!super.accept(nodeModel)) {
            return false;
        }

        // Needs exactly one selected entry; run relies on this.
        return nodeModel.getSingleEntry() != null;
    }

}
