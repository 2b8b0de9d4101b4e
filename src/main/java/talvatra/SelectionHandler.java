/*
 * A selection listener that rebuilds the directory and file models and updates the view; it leaves
 * the changes model as it is and rejects a null collection.
 */
package talvatra;

import java.util.Collection;

class SelectionHandler implements CollectionConsumer {
    final ChangesView owner;

    SelectionHandler(ChangesView owner) {
        this.owner = owner;
    }

    public void accept(Collection collection) {
        if (collection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        owner.scheduleDirectoryLoad();
        owner.updateView();
    }
}
