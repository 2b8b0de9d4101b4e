package talvatra;

import java.util.List;

/**
 * Run on the SWT thread before a preview's diff: true when the result would not be shown, because
 * the view is gone by now.
 */
final class PreviewAbortCheck implements Computation {
    private final PreviewComparer comparer;

    PreviewAbortCheck(PreviewComparer comparer, List leftLines, List rightLines) {
        this.comparer = comparer;
    }

    /**
     * Returns a boxed Boolean because Computation returns Object. TRUE means the diff result would
     * not be shown.
     */
    public Object compute() {
        return Boolean.valueOf(comparer.view.isContainerDisposed());
    }
}
