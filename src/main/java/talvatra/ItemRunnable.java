/*
 * When run, notifies the owning list's own callback first, then each registered listener in the
 * collection's iteration order.
 */
package talvatra;

import java.util.Collection;

class ItemRunnable extends BatchNotifier {
    final ObservableList owner;

    ItemRunnable(ObservableList owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void run() {
        this.owner.fire(this.owner.owner);
        for (ListChangeCallback listener : (Collection<ListChangeCallback>) this.owner.listeners) {
            this.owner.fire(listener);
        }
    }
}
