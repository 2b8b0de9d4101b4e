/*
 * When given a dialog host, opens a comparison window on the collector's root node using the
 * comparison services; the host itself is only checked for null.
 */
package talvatra;

final class ResultApplier implements ResourceConsumer {
    final StatusDiffCollector source;
    final ComparisonServices target;

    ResultApplier(StatusDiffCollector zj, ComparisonServices zm) {
        this.source = zj;
        this.target = zm;
    }

    public void accept(DialogHost gz) {
        if (gz == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ComparisonWindow.open(source.getRootNode(), target);
    }
}
