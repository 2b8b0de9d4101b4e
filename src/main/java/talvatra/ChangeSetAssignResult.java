/*
 * Runs the final step of an assign command with the dialog host: it only calls finish on the
 * session of the command that produced it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeSetAssignResult implements ResourceConsumer {
    final ChangeSetAssignCommand owner;

    ChangeSetAssignResult(ChangeSetAssignCommand owner) {
        this.owner = owner;
    }

    public void accept(@NotNull DialogHost settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.session.finish();
        }
    }
}
