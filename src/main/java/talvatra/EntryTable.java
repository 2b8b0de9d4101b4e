package talvatra;

import org.eclipse.jface.viewers.TableViewer;
import org.jetbrains.annotations.NotNull;

/**
 * A table of entries that an entry list panel edits.
 */
public interface EntryTable extends TableViewPart {
    /**
     * The JFace viewer whose selection changes the panel follows.
     */
    @NotNull
    TableViewer getViewer();
}
