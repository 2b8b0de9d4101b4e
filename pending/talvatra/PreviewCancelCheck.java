package talvatra;

class PreviewCancelCheck implements Action2 {
    final OperationHandle checker;
    final PreviewComparer owner;

    PreviewCancelCheck(PreviewComparer owner, OperationHandle checker) {
        this.owner = owner;
        this.checker = checker;
    }

    /**
     * Turns the handle's cancel flag into an exception so long work can stop at its check points.
     */
    public void checkCancelled() throws CancelledException2 {
        if (this.checker.isCancelled()) {
            throw new CancelledException2();
        }
    }
}
