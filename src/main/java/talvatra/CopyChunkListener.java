package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Keeps one span and its offsets for a ChunkWriter; the handler and direction are read from the
 * owner only at click time.
 */
class CopyChunkListener extends SelectionAdapter {
    final int[] range;
    final int startIndex;
    final int endIndex;
    final RevisionMenuItem owner;

    CopyChunkListener(RevisionMenuItem owner, int[] range, int startIndex, int endIndex) {
        this.owner = owner;
        this.range = range;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void widgetSelected(SelectionEvent e) {
        // Passes the direction and a ChunkWriter built from this listener's span and offsets to
        // the owner's current handler.
        this.owner.selectionHandler.handle(this.owner.forward, new ChunkWriter(this));
    }
}
