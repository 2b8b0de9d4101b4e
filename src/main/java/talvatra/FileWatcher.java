/*
 * Keeps a list of handler and path registrations and, given a collection of path events, works out
 * which events fall under each watched path. Events are matched against the distinct watched
 * paths, and the matches for each path are grouped into a FileChanges. The result comes back as a
 * ChangeBatch together with the registrations, so the batch can deliver it. Every public method
 * synchronizes on the watcher.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileWatcher {
    private final List watches;

    public FileWatcher() {
        this.watches = new ArrayList();
    }

    public synchronized ChangeBatch detectChanges(final Collection events) {
        // Several handlers may watch the same file. Because WatchedPath equality depends on the
        // File, the set keeps one entry per path, so each event is matched once per path.
        final Set pathsSet = new HashSet();
        for (final WatchRegistration watch : (List<WatchRegistration>)this.watches) {
            pathsSet.add(watch.path);
        }
        final WatchedPath[] paths = (WatchedPath[])pathsSet.toArray(new WatchedPath[pathsSet.size()]);
        // Slots start as null, and a list is created only when a path gets its first match, so
        // paths with no hits stay null and are left out of the map below.
        final List<List<PathMatch>> pathChanges = new ArrayList<List<PathMatch>>(paths.length);
        for (int i = 0; i < paths.length; ++i) {
            pathChanges.add(null);
        }
        for (final PathEntry event : (Collection<PathEntry>)events) {
            final String path = WatchedPath.normalize(event.getFile());
            // Lower-cased once per event and passed along, so case-insensitive paths need no
            // conversion for each path they are checked against.
            final String temp = path.toLowerCase();
            for (int length = paths.length, index = 0; index < length; ++index) {
                // An event can match several watched paths, for example when one is nested in
                // another, and is then recorded under each of them.
                final RepoPath relativePath = paths[index].relativize(path, temp);
                if (relativePath != null) {
                    List<PathMatch> changesForPath = pathChanges.get(index);
                    if (changesForPath == null) {
                        changesForPath = new ArrayList<PathMatch>();
                        pathChanges.set(index, changesForPath);
                    }
                    changesForPath.add(new PathMatch(relativePath, event.getNode()));
                }
            }
        }
        final Map<WatchedPath, FileChanges> changesByPath = new HashMap<WatchedPath, FileChanges>();
        for (int j = 0, n = paths.length; j < n; ++j) {
            final WatchedPath watchedPath = paths[j];
            final List<PathMatch> changesForPath2 = pathChanges.get(j);
            if (changesForPath2 != null) {
                changesByPath.put(watchedPath, new FileChanges(watchedPath.getFile(), changesForPath2));
            }
        }
        // The batch copies the registration list, so later addWatch or removeWatch calls do not
        // change it.
        return new ChangeBatch(this.watches, changesByPath);
    }

    public synchronized void addWatch(final ChangeHandler handler, final File file) {
        this.watches.add(new WatchRegistration(handler, new WatchedPath(file)));
    }

    /**
     * Removes only the first registration for this handler; a handler watching several files needs
     * one call per file.
     */
    public synchronized void removeWatch(final ChangeHandler handler) {
        final WatchRegistration registration = this.findRegistration(handler);
        if (registration == null) {
            return;
        }
        this.watches.remove(registration);
    }

    private WatchRegistration findRegistration(final ChangeHandler handler) {
        for (final WatchRegistration registration : (List<WatchRegistration>)this.watches) {
            // Matched by identity, not by equals.
            if (registration.handler == handler) {
                return registration;
            }
        }
        return null;
    }
}
