package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * External tool command "ignore": adds the names of the selected unversioned items to the
 * svn:ignore property of their parent directory.
 */
public final class ShellIgnoreCommand implements ActionHandler {
    public static void register(ShellCommandServer registry, WorkspaceContext context) {
        // The label "Ignore" and group "Local" become the menu entry in the command registry.
        registry.registerCommand("ignore", new ShellIgnoreCommand(), "Ignore", "Local");
    }

    private ShellIgnoreCommand() {
    }

    /**
     * Available only when every selected item is unversioned.
     */
    public AutoRunMode getState(StatusCache cache) {
        // An empty selection must be rejected here, since the loop below would otherwise return
        // DEFAULT for it.
        if (cache.getPaths().isEmpty()) {
            return AutoRunMode.NO;
        }
        for (Iterator it = cache.getPaths().iterator(); it.hasNext();) {
            if (!cache.getFileState((File) it.next()).isUnversioned()) {
                return AutoRunMode.NO;
            }
        }
        return AutoRunMode.DEFAULT;
    }

    public void execute(StatusCache cache, CommandSession session, CompletionListener listener, WorkingCopyProject project, Logger3 log) {
        // One property change for each parent directory, with the names of its selected children.
        final Map namesByParent = new LinkedHashMap();
        for (Iterator it = cache.mapPaths(session.getStatusResolver()).iterator(); it.hasNext();) {
            final RepositoryLocation location = ((ChangePath) it.next()).getLocation();
            final RepositoryLocation parent = location.getParent(true);
            List names = (List) namesByParent.get(parent);
            if (names == null) {
                names = new ArrayList();
                namesByParent.put(parent, names);
            }
            names.add(location.getFileName());
        }
        for (Iterator it = namesByParent.entrySet().iterator(); it.hasNext();) {
            final Map.Entry entry = (Map.Entry) it.next();
            // For example selecting a/x and a/y gives one change on a with the names [x, y].
            session.execute(new IgnoredNames((RepositoryLocation) entry.getKey(), (List) entry.getValue()), ViewSpec.create("Ignore", true));
        }
    }
}
