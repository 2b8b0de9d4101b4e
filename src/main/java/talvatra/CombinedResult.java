/*
 * Chains two results so that both consume the same DialogHost, the first and then the second. A
 * null result is skipped, and a null host throws IllegalArgumentException.
 */
package talvatra;

class CombinedResult implements ResourceConsumer {
    final ResourceConsumer first, second;
    final ReloadCommitHandler owner;

    CombinedResult(ReloadCommitHandler handler, ResourceConsumer firstResult, ResourceConsumer secondResult) {
        owner = handler;
        first = firstResult;
        second = secondResult;
    }

    public void accept(DialogHost host) {
        if (host == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (first != null) {
            first.accept(host);
        }
        if (second != null) {
            second.accept(host);
        }
    }
}
