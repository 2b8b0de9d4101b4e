/*
 * Runnable that diffs a comparison's two property sets and opens a PropertiesCompareDialog with
 * the result and both paths; PropertyComparison.showComparison hands it to the SWT thread.
 */
package talvatra;

class ComparisonTask implements Runnable {
    final PropertyComparison comparison;

    ComparisonTask(PropertyComparison comparison) {
        this.comparison = comparison;
    }

    public void run() {
        PropertiesCompareDialog.create(PropertyComparison.diffProperties(comparison.leftProperties, comparison.rightProperties),
                comparison.leftPath, comparison.rightPath, comparison.settings, comparison.progressHandler, comparison.shell);
    }
}
