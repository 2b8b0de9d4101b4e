/*
 * Refreshes the annotator, but does nothing once its text widget has been disposed.
 */
package talvatra;

class DisposeSafeRefresh implements Runnable {
    final SpellCheckAnnotator owner;

    DisposeSafeRefresh(SpellCheckAnnotator annotator) {
        owner = annotator;
    }

    public void run() {
        if (owner.text.isDisposed())
            return;

        owner.refresh();
    }
}
