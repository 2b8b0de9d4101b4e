/*
 * Panel model giving enabled state, revision URLs, a root log context and refresh.
 */
package talvatra;

import java.util.List;

public interface RevisionPanelModel extends PanelModelBase, ViewRefreshTarget {
    boolean isEnabled();

    List getRevisions();

    LogContext getRootNode();

    void refresh();
}
