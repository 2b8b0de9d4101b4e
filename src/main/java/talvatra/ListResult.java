/*
 * Completion step of a ListOperation: it reloads the browser's tree, then removes nodes that are
 * not sorted, using the operation's browser.
 */
package talvatra;

class ListResult implements OperationResult {
    final ListOperation operation;

    ListResult(ListOperation operation) {
        this.operation = operation;
    }

    public void accept(DialogHost context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.operation.browser.reloadAll();
            this.operation.browser.reselect();
        }
    }
}
