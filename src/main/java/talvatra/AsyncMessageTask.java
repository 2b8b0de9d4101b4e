/*
 * Choice listener that, on the primary choice, hands the stored paths and message to the owner's
 * submitItems.
 */
package talvatra;

import java.util.Collection;

class AsyncMessageTask extends PrimaryChoiceListener {
    final Collection paths;
    final String message;
    final CommitAction owner;

    AsyncMessageTask(final CommitAction owner, final Collection paths, final String message) {
        this.owner = owner;
        this.paths = paths;
        this.message = message;
    }

    @Override
    protected void onPrimary() {
        this.owner.submitItems(paths, message);
    }
}
