/*
 * Receives the pair produced by the check-out confirmation and opens a SaveAsDialog built from it
 * and from the state LoadRevisionsAction gathered, with LoadTask handling the primary choice.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LoadCallback implements ObjectSink {

    final LoadRevisionsAction action;
    final Long revision;
    final PathNode entry;
    final RepoPath data;
    final LayoutRegistry node;
    final ServiceContext2 context;
    final DialogHost host;

    LoadCallback(final LoadRevisionsAction action, final Long revision, final PathNode entry, final RepoPath data, final LayoutRegistry node, final ServiceContext2 context, final DialogHost host) {
        this.action = action;
        this.revision = revision;
        this.entry = entry;
        this.data = data;
        this.node = node;
        this.context = context;
        this.host = host;
    }

    public void accept(final Object pair) {
        // The object must be a PathPair; other types fail with a ClassCastException.
        onLoaded((PathPair) pair);
    }

    public void onLoaded(@NotNull final PathPair pair) {
        // The dialog receives the stored revision and path, the entry's folder path, a flattened
        // view of the action's projects and the tree state of the service context.
        final SaveAsDialog dialog = new SaveAsDialog(
                pair,
                revision,
                entry.getFolderPath(),
                data,
                new TreeFlattener(action.filter.getProjects()),
                action.repository,
                node,
                action.context,
                context.getTreeState(),
                host
        );

        dialog.open(new LoadTask(this, dialog));
    }

}
