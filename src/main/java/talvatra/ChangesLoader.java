/*
 * A runnable that records the view's selected node, then sets the changes model to the selected
 * files in files mode and to the empty selection otherwise.
 */
package talvatra;

// implements java.lang.Runnable
class ChangesLoader implements Runnable {
    final ChangesView owner;

    ChangesLoader(ChangesView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.selected = owner.getItem(false);
        if (owner.isFilesMode())
            owner.changesModel = ListSelection.of(owner.source.getSelectedFiles());
        else
            owner.changesModel = ListSelection.empty;
    }
}
