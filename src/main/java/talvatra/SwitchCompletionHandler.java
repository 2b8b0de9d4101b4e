/*
 * Receives the outcome of the layout dialog started by SwitchController and resumes the switch,
 * passing the original request to runSwitchWithCallback.
 */
package talvatra;

class SwitchCompletionHandler implements FinishableSink {
    final AbstractStatus request;
    final SwitchController owner;

    SwitchCompletionHandler(SwitchController owner, AbstractStatus request) {
        this.owner = owner;
        this.request = request;
    }

    public void accept(TagBranchLayout layout) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.runSwitchWithCallback(this.request, layout);
        }
    }

    public void finish() {
        // On finish, the switch proceeds with a null layout.
        this.owner.runSwitchWithCallback(this.request, null);
    }

    public void accept(Object object) {
        // Untyped entry point that casts to TagBranchLayout and forwards to the typed accept.
        this.accept((TagBranchLayout) object);
    }
}
