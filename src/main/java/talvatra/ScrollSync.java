/*
 * Links the horizontal scrolling of several editors: each editor gets a ScrollSyncListener whose
 * peers are all the other editors passed in.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ScrollSync {

    public static void link(EditorPane... editors) {
        if (editors == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            EditorPane[] all = editors;
            int count = editors.length;

            for(int i = 0; i < count; ++i) {
                EditorPane editor = all[i];
                // Each editor gets its own list, and remove drops only the first matching element,
                // so an editor passed twice keeps one copy of itself among its peers.
                List peers = new ArrayList(Arrays.asList(editors));
                peers.remove(editor);
                // Not stored, because the constructor registers the listener with the editor's
                // widgets.
                new ScrollSyncListener(editor, peers);
            }

        }
    }
}
