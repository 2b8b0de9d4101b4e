/*
 * A runnable that records the view's selected node. In directories mode it rebuilds the directory
 * model from the selected items and the files model from that node; in any other mode it sets both
 * to empty.
 */
package talvatra;

// implements java.lang.Runnable
class DirectoryLoader implements Runnable {
    final ChangesView owner;

    DirectoryLoader(ChangesView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.selected = owner.getItem(false);
        if (owner.isDirectoryMode()) {
            owner.directoriesModel = ItemSelection.of(owner.source.getSelectedItems());
            owner.filesModel = ResourceSelection.of(owner.selected);
        } else {
            owner.directoriesModel = ItemSelection.empty;
            owner.filesModel = ResourceSelection.EMPTY;
        }
    }
}
