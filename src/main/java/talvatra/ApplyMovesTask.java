/*
 * Runnable that loads a captured entry set into a move-detection page's tree, so that update can
 * be handed to the SWT thread.
 */
package talvatra;

import java.util.Set;

class ApplyMovesTask implements Runnable {
    final Set items;
    final MoveDetectPage page;

    ApplyMovesTask(MoveDetectPage movesPresenter, Set paths) {
        super();
        page = movesPresenter;
        items = paths;
    }

    public void run() {
        page.tree.setEntries(items);
    }
}
