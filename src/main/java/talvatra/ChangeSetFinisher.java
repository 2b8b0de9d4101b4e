/*
 * Runs the final step of a change set removal with the dialog host. It calls finish on the
 * callback the remover was built with, which the removal task sets to the project session.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeSetFinisher implements ResourceConsumer {
    final ChangeSetRemover owner;

    ChangeSetFinisher(ChangeSetRemover owner) {
        this.owner = owner;
    }

    public void accept(@NotNull DialogHost settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.callback.finish();
        }
    }
}
