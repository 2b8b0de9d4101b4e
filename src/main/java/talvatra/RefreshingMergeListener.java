/*
 * Wraps another merge listener: each apply is forwarded unchanged and then the context's deferred
 * refresh is triggered. If the delegate throws, no refresh happens.
 */
package talvatra;

import java.util.List;

class RefreshingMergeListener implements MergeListener {

    final MergeListener delegate;
    final MergeContext context;

    RefreshingMergeListener(final MergeContext context, final MergeListener delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    public void apply(RepositoryUrl trunkUrl, List sources, MergeRange range, MergeRange reverseRange, MergeOptions options) {
        delegate.apply(trunkUrl, sources, range, reverseRange, options);
        context.deferredRefresh.trigger();
    }

}
