package talvatra;

import lombok.SneakyThrows;

import java.util.List;

/**
 * Listener for the copy/move page's primary choice. Items, revision and connection are captured
 * when it is built, and only the target is read from the page.
 */
final class RepositoryCopyMoveTask extends PrimaryChoiceListener {
    final CopyOrMovePage parent;
    final RepositoryUrl sourceLocation;
    final List items;
    final Long revision;
    final RepositoryConnection context;

    RepositoryCopyMoveTask(CopyOrMovePage page, RepositoryUrl repositoryUrl, List list, Long revision, RepositoryConnection connection) {
        parent = page;
        sourceLocation = repositoryUrl;
        items = list;
        this.revision = revision;
        context = connection;
    }

    /**
     * Copies or moves the items to the target chosen on the page, resolved against the source
     * location.
     */
    @Override
    @SneakyThrows
    protected void onPrimary() {
        // The page must have a target path by the time the primary choice fires; checkNotNull
        // fails otherwise.
        RepoPath repoPath = (RepoPath) Checks.checkNotNull(parent.getTargetPath());
        boolean move = parent.isMoveSelected();
        String s = parent.getTargetText();
        boolean pinRevision = parent.isPinRevision();
        // The target is resolved against the source location, so it stays within the source's
        // repository.
        RepositoryUrl targetLocation = sourceLocation.resolve(repoPath);
        // The page's "Contents Into" of a single folder names the folder's new path: the folder
        // itself is copied or moved there, never its children one by one.
        CopyUrlUrlCommand request =
            new CopyUrlUrlCommand(items, revision, targetLocation, s, move, false,
                context.getProvider(), context.getSettings());
        // The request runs unwrapped only when the revision is fixed and not pinned; otherwise the
        // connection wraps it.
        context.getListeners().execute(!pinRevision && revision != null
            ? ((TaskRunner2) (request))
            : ((context.wrapListener(request))));
    }

}
