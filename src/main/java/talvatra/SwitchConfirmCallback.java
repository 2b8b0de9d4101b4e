/*
 * Handles the answer to the parent check-out question. Yes yields a pair that checks out the
 * source with its parents up to the target URL, and no yields a pair for the source alone.
 */
package talvatra;

import java.util.Collections;

final class SwitchConfirmCallback extends ConfirmChoiceListener {

    final ObjectSink callback;
    final RepositoryUrl source;
    final RepositoryUrl target;
    final LayoutRegistry repository;

    SwitchConfirmCallback(ObjectSink callback, RepositoryUrl source, RepositoryUrl target, LayoutRegistry repository) {
        this.callback = callback;
        this.source = source;
        this.target = target;
        this.repository = repository;
    }

    @Override
    protected void onOk() {
        this.callback.accept(new PathPair(this.source, this.target));
    }

    @Override
    protected void onNo() {
        // On no, if the source has no layout yet, a root layout with no trunk and empty branch and
        // tag patterns is registered, so a later findLayout for the source returns it.
        if (repository.findLayout(source, false) == null) {
            TagBranchLayout layout = TagBranchLayout.ofRoot(source);
            layout.setTrunkPath((RepoPath) null);
            layout.setBranchPathPatterns(Collections.emptyList());
            layout.setTagPathPatterns(Collections.emptyList());
            repository.addLayout(layout);
        }

        this.callback.accept(new PathPair(this.source, this.source));
    }
}
